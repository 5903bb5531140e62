package com.selvedex.core.rcv;

/**
 * This delegate is used to notify users of new sharing-related events, such as sharing source creation, etc.
 */
public abstract class IActiveSharingDelegate {
    /**
     * Called when a new ISharingSource is created.
     * A new ISharingSource is created, and at that time, the corresponding RCVVideoElement needs to be changed to sharing mode.
     * Only sharing streams can be bound to elements with sharing type
     * A sharing stream will display only if it is bound to a sharing type RCVVideoElement, and the type needs to be set before binding to the sharing stream.
     */
    public abstract void onCreateSharingSource();

    /**
     * Called when noticeable change has happened, for e.g. ScreenShareDevice selection.
     * @param vm updated ScreenShare view model
     */
    public abstract void onActiveSharingUpdate(IActiveSharingViewModel vm);
};
