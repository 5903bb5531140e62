package com.selvedex.rse.core;

/**
 * ---- Types of peripheral -> central ----
 */
public abstract class BtCentral {
    public abstract void dispose();

    public abstract String identifier();
}
