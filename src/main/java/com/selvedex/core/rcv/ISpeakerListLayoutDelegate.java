/*
 * Listener installed through ISpeakerListLayout.setDelegate; each method receives the layout it
 * concerns.
 */
package com.selvedex.core.rcv;

public abstract class ISpeakerListLayoutDelegate {
    public abstract void onInvalidate(ISpeakerListLayout layout);

    public abstract void onChangeDefaultSize(ISpeakerListLayout layout, int width, int height);
}
