/*
 * Holds static media constants. SIMULCAST_BLACKLIST is an immutable empty set, so a contains check
 * on it is always false.
 */
package com.selvedex.pal.rcv.utils;

import java.util.Collections;
import java.util.Set;

/**
 * Media constants of the RCV platform layer.
 */
public final class RcvMediaConstant {
    private RcvMediaConstant() {
    }

    /** Build.DEVICE names whose encoders cannot run simulcast; none is known here. */
    public static final Set<String> SIMULCAST_BLACKLIST = Collections.emptySet();
}
