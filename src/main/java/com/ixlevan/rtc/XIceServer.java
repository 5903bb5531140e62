/*
 * Bundles a list of URLs with a username and credential for one server entry.
 */
package com.ixlevan.rtc;

import java.util.ArrayList;

public final class XIceServer {
    final ArrayList<String> mUrls;
    final String mUsername;
    final String mCredential;

    /**
     * The list is kept by reference, not copied, and getUrls returns that same object. Despite the
     * final field, adding to the list afterwards changes what this instance reports.
     */
    public XIceServer(ArrayList<String> urls, String username, String credential) {
        this.mUrls = urls;
        this.mUsername = username;
        this.mCredential = credential;
    }

    public ArrayList<String> getUrls() {
        return mUrls;
    }

    public String getUsername() {
        return mUsername;
    }

    public String getCredential() {
        return mCredential;
    }

    @Override
    public String toString(){
        // ArrayList's toString renders the URLs in brackets, for example mUrls=[a, b], and an
        // empty list gives mUrls=[].
        StringBuilder stringBuilderResult = new StringBuilder();
        stringBuilderResult.append("XIceServer{");
        stringBuilderResult.append("mUrls=").append(mUrls).append(",");
        stringBuilderResult.append("mUsername=").append(mUsername).append(",");
        stringBuilderResult.append("mCredential=").append(mCredential).append("}");
        return stringBuilderResult.toString();
    }
}
