/*
 * Holds fixed settings: the carrier vendor, the controller and host application targets, a chain
 * of boolean option flags, a cache lifetime and a thumbnail count.
 */
package com.ixlevan.rooms.common;

import com.ixlevan.pal.core.XApplicationTarget;
import com.ixlevan.rooms.common.config.CarrierProvider;

/**
 * Configuration constants
 */
public final class RoomsConfig2 {
    public static final CarrierProvider vendor = CarrierProvider.AVAYA;

    public static final XApplicationTarget controllerTarget = XApplicationTarget.AVAYA_ROOMS_CONTROLLER;
    /**
     * The flags copy one another: C being true makes D, E, F, J, K, L, Q and R true, and G being
     * false makes H, I, M and N false, so changing C or G changes every flag derived from it.
     */
    public static final Boolean enableOptionC = true;
    public static final Boolean enableOptionD = enableOptionC;
    public static final Boolean enableOptionE = enableOptionD;
    public static final Boolean enableOptionF = enableOptionE;
    public static final Boolean disableOptionG = false;
    public static final Boolean enableOptionH = disableOptionG;
    public static final Boolean enableOptionI = enableOptionH;

    public static final Boolean enableOptionJ = enableOptionF;
    public static final Boolean enableOptionK = enableOptionJ;
    public static final Boolean enableOptionL = enableOptionK;
    public static final Boolean enableOptionM = enableOptionI;
    public static final Boolean enableOptionN = enableOptionM;
    public static final XApplicationTarget hostTarget = XApplicationTarget.AVAYA_ROOMS_HOST;

    /**
     * 86400 seconds is 24 hours.
     */
    public static final Long cacheTtlSeconds = 86400L;

    public static final Boolean enableOptionQ = enableOptionL;
    public static final Boolean enableOptionR = enableOptionQ;

    public static final Integer maxThumbCount = 20;
}
