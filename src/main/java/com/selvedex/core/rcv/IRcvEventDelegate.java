/*
 * Display target for events: show or hide a banner, show a list of banners, show an alert, show or
 * hide a toast.
 */
package com.selvedex.core.rcv;

import java.util.ArrayList;

public abstract class IRcvEventDelegate {
    public abstract void hideBanner();

    public abstract void hideToast();

    public abstract void showAlert(RcvEvent rcvEvent);

    public abstract void showBanner(RcvEvent rcvEvent);

    public abstract void showBannerList(ArrayList<RcvEvent> events);

    public abstract void showToast(RcvEvent rcvEvent);
}
