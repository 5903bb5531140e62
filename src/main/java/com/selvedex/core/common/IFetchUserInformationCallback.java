/*
 * Implemented in Java and passed to IDebugUiController.fetchUserInformation to receive the
 * information as a String.
 */
package com.selvedex.core.common;

public abstract class IFetchUserInformationCallback {
    public abstract void onFetchUserInformation(String info);
}
