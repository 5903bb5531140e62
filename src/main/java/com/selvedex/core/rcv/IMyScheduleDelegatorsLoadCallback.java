package com.selvedex.core.rcv;

/**
 * A callback is used to get data changed and errors occurred at the end of delegators loading
 *
 */
public abstract class IMyScheduleDelegatorsLoadCallback {
    /**
     * Carries only an error and no data. The delegators themselves are read afterwards through
     * getDelegators.
     */
    public abstract void onLoadDelegators(IMeetingError error);
}
