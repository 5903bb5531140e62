/*
 * Immutable holder for one int hosting limit, set once in the constructor and read back through
 * the getter or toString.
 */
package com.selvedex.core.rcv;

public final class ExceededConcurentConfForOnwerPayload {
  
    final int hostingLimit;

    public ExceededConcurentConfForOnwerPayload(
            int hostingLimit) {
        this.hostingLimit = hostingLimit;
    }

    public int getHostingLimit() {
        return hostingLimit;
    }

    @Override
    public String toString() {
        return "ExceededConcurentConfForOnwerPayload{" +
        "hostingLimit=" + hostingLimit +
        "}";
    }
}
