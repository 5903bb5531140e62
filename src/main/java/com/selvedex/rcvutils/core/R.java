package com.selvedex.rcvutils.core;

public final class R {
    private R() {
    }
}
