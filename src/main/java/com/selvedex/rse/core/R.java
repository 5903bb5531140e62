package com.selvedex.rse.core;

public final class R {
    private R() { }
}
