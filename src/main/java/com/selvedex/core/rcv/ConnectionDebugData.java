/*
 * Immutable snapshot of one connection's debug metrics: identifier, status, required and limit
 * bitrates, fraction lost, delay and a quality label. equals compares all seven fields, and
 * hashCode mixes the same seven, so the two stay aligned. toString lists every field for display
 * or logging.
 */
package com.selvedex.core.rcv;

/*
 * 连接的Debug数据
 */
public final class ConnectionDebugData {
    final String identifier;
    final String status;
    final int requiredBitrate;
    final int limitBitrate;
    final float fractionLost;
    final float delay;
    final String quality;

    public ConnectionDebugData(
            String identifier,
            String status,
            int requiredBitrate,
            int limitBitrate,
            float fractionLost,
            float delay,
            String quality) {
        // Every argument is stored as given, with no range or null checks.
        this.identifier = identifier;
        this.status = status;
        this.requiredBitrate = requiredBitrate;
        this.limitBitrate = limitBitrate;
        this.fractionLost = fractionLost;
        this.delay = delay;
        this.quality = quality;
    }

    /*
     * 获取identifier
     */
    public String getIdentifier() {
        return identifier;
    }

    /*
     * 获取状态
     */
    public String getStatus() {
        return status;
    }

    /*
     * 获取BitRate
     */
    public int getRequiredBitrate() {
        return requiredBitrate;
    }

    /*
     * 获取LimitBitrate
     */
    public int getLimitBitrate() {
        return limitBitrate;
    }

    /*
     * 获取FractionLost
     */
    public float getFractionLost() {
        return fractionLost;
    }

    /*
     * 获取延迟
     */
    public float getDelay() {
        return delay;
    }

    /*
     * 获取质量
     */
    public String getQuality() {
        return quality;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ConnectionDebugData)) {
            return false;
        }
        ConnectionDebugData other = (ConnectionDebugData) obj;
        // The three strings are compared with equals, so a null identifier, status or quality in
        // this object throws NullPointerException. The numeric fields are compared with ==.
        return this.identifier.equals(other.identifier)
            && this.status.equals(other.status)
            && this.requiredBitrate == other.requiredBitrate
            && this.limitBitrate == other.limitBitrate
            && this.fractionLost == other.fractionLost
            && this.delay == other.delay
            && this.quality.equals(other.quality);
    }

    @Override
    public int hashCode() {
        // Uses seed 17 and multiplier 31. Integer.valueOf(x).hashCode() is x itself, so a
        // requiredBitrate of 500 adds exactly 500 at its step before the later multiplications.
        int h = 17;
        h = h * 31 + identifier.hashCode();
        h = h * 31 + status.hashCode();
        h = h * 31 + Integer.valueOf(requiredBitrate).hashCode();
        h = h * 31 + Integer.valueOf(limitBitrate).hashCode();
        // Float.hashCode is the float's IEEE 754 bit pattern read as an int, so fractionLost and
        // delay hash by their exact bits.
        h = h * 31 + Float.valueOf(fractionLost).hashCode();
        h = h * 31 + Float.valueOf(delay).hashCode();
        h = h * 31 + quality.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "ConnectionDebugData{"
            + "identifier=" + identifier + ","
            + "status=" + status + ","
            + "requiredBitrate=" + requiredBitrate + ","
            + "limitBitrate=" + limitBitrate + ","
            + "fractionLost=" + fractionLost + ","
            + "delay=" + delay + ","
            + "quality=" + quality
            + "}";
    }
}
