/*
 * Numbers toast message kinds by ordinal: COMMON 1, SUCCESS 2, WARNING 3, ERROR 4, GOOD 5.
 */
package com.ixlevan.rooms.controller.widget;

import com.selvedex.uikit.util.ToastUtil;

public final class MessageTypeSwitchMap {
    /**
     * Sized to every ToastType, so a kind missing from the list reads 0 rather than going out of
     * bounds.
     */
    public static final int[] toastTypeOrdinals = new int[ToastUtil.ToastType.values().length];

    static {
        toastTypeOrdinals[ToastUtil.ToastType.COMMON.ordinal()] = 1;
        toastTypeOrdinals[ToastUtil.ToastType.SUCCESS.ordinal()] = 2;
        toastTypeOrdinals[ToastUtil.ToastType.WARNING.ordinal()] = 3;
        toastTypeOrdinals[ToastUtil.ToastType.ERROR.ordinal()] = 4;
        toastTypeOrdinals[ToastUtil.ToastType.GOOD.ordinal()] = 5;
    }
}
