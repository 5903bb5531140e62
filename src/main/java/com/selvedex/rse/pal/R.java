package com.selvedex.rse.pal;

public final class R {
    private R() {

    }
}
