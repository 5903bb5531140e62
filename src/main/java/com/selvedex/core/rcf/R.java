package com.selvedex.core.rcf;

public final class R {

    private R() {
    }
}
