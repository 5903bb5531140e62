/*
 * Reports whether an invite sent by one of the ByGlip calls succeeded.
 */
package com.selvedex.core.rcv;

public abstract class IInviteByGlipCallback {
    public abstract void onRcvInvite(boolean success);
}
