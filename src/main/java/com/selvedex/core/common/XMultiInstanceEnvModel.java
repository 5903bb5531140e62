/*
 * Immutable trio of server addresses, two of them an internal and external pair, set once and read
 * through getters or package-visible fields.
 */
package com.selvedex.core.common;

public final class XMultiInstanceEnvModel {
    /**
     * 设置通信服务器
     */
    /*package*/ final String internalGdsServer;

    /**
     * 设置通信服务器
     */
    /*package*/ final String externalGdsServer;

    /**
     * API post
     */
    /*package*/ final String entryServer;

    /**
     * No checks are made, so the internal and external values may be equal, empty or null.
     */
    public XMultiInstanceEnvModel(
            String internalGdsServer,
            String externalGdsServer,
            String entryServer) {
        this.internalGdsServer = internalGdsServer;
        this.externalGdsServer = externalGdsServer;
        this.entryServer = entryServer;
    }

    /**
     * 设置通信服务器
     */
    public String getInternalGdsServer() {
        return internalGdsServer;
    }

    /**
     * 设置通信服务器
     */
    public String getExternalGdsServer() {
        return externalGdsServer;
    }

    /**
     * API post
     */
    public String getEntryServer() {
        return entryServer;
    }

    @Override
    public String toString() {
        // Fields print in declaration order, with null shown as the text null.
        return "XMultiInstanceEnvModel{" +
                "internalGdsServer=" + internalGdsServer + "," +
                "externalGdsServer=" + externalGdsServer + "," +
                "entryServer=" + entryServer +
                "}";
    }
}
