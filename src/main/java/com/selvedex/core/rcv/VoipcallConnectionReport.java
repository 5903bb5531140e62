/*
 * Carries one connection report: an identifier, a status string, two Integer values, two Float
 * values and a quality string, all fixed at construction. Each getter returns its stored value as
 * is. toString lists the values in field order, and any null prints as null. The status is kept as
 * plain text, and nothing here ties it to VoipcallStatus.
 */
package com.selvedex.core.rcv;

public final class VoipcallConnectionReport {
    final String identifier;

    final String status;

    /**
     * Boxed, so it can be null. getReqBr returns that null, and a caller that unboxes it into an
     * int gets a NullPointerException.
     */
    final Integer reqBr;

    /**
     * Boxed like reqBr, with the same null and unboxing rule.
     */
    final Integer limBr;

    /**
     * frLst and delay are boxed Floats. A null either one returns null from its getter and prints
     * as null.
     */
    final Float frLst;

    final Float delay;

    final String quality;

    public VoipcallConnectionReport(String identifier, String status, Integer reqBr, Integer limBr,
            Float frLst, Float delay, String quality) {
        this.identifier = identifier;
        this.status = status;
        this.reqBr = reqBr;
        this.limBr = limBr;
        this.frLst = frLst;
        this.delay = delay;
        this.quality = quality;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getStatus() {
        return status;
    }

    public Integer getReqBr() {
        return reqBr;
    }

    public Integer getLimBr() {
        return limBr;
    }

    public Float getFrLst() {
        return frLst;
    }

    public Float getDelay() {
        return delay;
    }

    public String getQuality() {
        return quality;
    }

    @Override
    public String toString() {
        return "VoipcallConnectionReport{"
                + "identifier=" + identifier
                + ",status=" + status
                + ",reqBr=" + reqBr
                + ",limBr=" + limBr
                + ",frLst=" + frLst
                + ",delay=" + delay
                + ",quality=" + quality
                + "}";
    }
}
