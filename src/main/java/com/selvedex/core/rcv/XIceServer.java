/*
 * Holder for one ICE server's URL list, username and credential.
 */
package com.selvedex.core.rcv;

import java.util.ArrayList;

public final class XIceServer {
    /**
     * Only the reference is final: the list passed in is stored and returned by getUrls without
     * copying, so the caller's later changes to it show through.
     */
    final ArrayList<String> urls;
    final String username;
    final String credential;

    public XIceServer(ArrayList<String> urls, String username, String credential) {
        this.urls = urls;
        this.username = username;
        this.credential = credential;
    }

    public ArrayList<String> getUrls() {
        return urls;
    }

    public String getUsername() {
        return username;
    }

    public String getCredential() {
        return credential;
    }
}
