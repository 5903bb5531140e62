/*
 * Implements the video-provider delegate callback as a no-op that ignores its string argument.
 */
package com.selvedex.pal.rcv;

import com.selvedex.core.rcv.IVbgGetVideoProviderDelegate;

public class VbgGetVideoProvideDelegate extends IVbgGetVideoProviderDelegate {
    @Override
    public void doNothing(String s) {

    }
}
