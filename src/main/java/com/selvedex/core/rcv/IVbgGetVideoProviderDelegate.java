/*
 * Delegate handed to IVbgGetVideoProvider.createWithDelegate; subclasses implement its one string
 * method.
 */
package com.selvedex.core.rcv;

public abstract class IVbgGetVideoProviderDelegate {
    public abstract void doNothing(String s);
}
