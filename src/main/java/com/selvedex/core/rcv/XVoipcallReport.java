/*
 * Carries a tsid string, two int values v and q, and two Integer values desiredQ and availableQ.
 * All are fixed at construction and returned by getters. toString prints them in field order.
 */
package com.selvedex.core.rcv;

public final class XVoipcallReport {
    final String tsid;

    final int v;

    final int q;

    /**
     * Boxed, unlike q, so desiredQ and availableQ may be null. Their getters return that null, and
     * a caller that unboxes one into an int gets a NullPointerException.
     */
    final Integer desiredQ;

    final Integer availableQ;

    public XVoipcallReport(String tsid, int v, int q, Integer desiredQ, Integer availableQ) {
        this.tsid = tsid;
        this.v = v;
        this.q = q;
        this.desiredQ = desiredQ;
        this.availableQ = availableQ;
    }

    public String getTsid() {
        return tsid;
    }

    public int getV() {
        return v;
    }

    public int getQ() {
        return q;
    }

    public Integer getDesiredQ() {
        return desiredQ;
    }

    public Integer getAvailableQ() {
        return availableQ;
    }

    @Override
    public String toString() {
        return "XVoipcallReport{"
                + "tsid=" + tsid
                + ",v=" + v
                + ",q=" + q
                + ",desiredQ=" + desiredQ
                + ",availableQ=" + availableQ
                + "}";
    }
}
