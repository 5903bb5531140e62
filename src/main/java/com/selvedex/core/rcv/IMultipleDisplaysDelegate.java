/*
 * Declares three callbacks that each receive the display controller: one with the loaded view
 * model, one with an update action, one with an action's error.
 */
package com.selvedex.core.rcv;

/**
 *  Delegate interface for multiple display
 *
 */
public abstract class IMultipleDisplaysDelegate {
    public abstract void onLoadDisplayInfo(IMultipleDisplaysUiController controller, IMultipleDisplaysViewModel view_model);

    public abstract void onUpdateDisplayInfo(IMultipleDisplaysUiController controller, EMultipleDisplaysAction action);

    public abstract void onError(IMultipleDisplaysUiController controller, EMultipleDisplaysAction action, IMeetingError error);
}
