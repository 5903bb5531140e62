/*
 * Abstract viewport with a numeric id, a size and one size-change delegate.
 */
package com.selvedex.core.rcv;

public abstract class IVideoViewport {
    public abstract long getId();

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract void setDelegate(IVideoViewportDelegate delegate);
}
