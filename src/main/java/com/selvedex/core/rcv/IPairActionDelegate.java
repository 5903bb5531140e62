package com.selvedex.core.rcv;

/**
 * PAC pair action result delegate interface
 *
 */
public abstract class IPairActionDelegate {
    /**
     * The three callbacks cover fetching the code, the sign-in result, and sign-out.
     */
    public abstract void onFetchAuthCode(String auth_code);

    public abstract void onPairSignInResultUpdate(ERoomsPairSignInResult result);

    public abstract void onPairSignOut();
}
