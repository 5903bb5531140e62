/*
 * Immutable settings record for one configuration key: whether it is fetched in streaming mode,
 * how often it is polled, and whether it is enabled. Values are stored exactly as passed and
 * returned by the getters, and toString lists all four.
 */
package com.selvedex.core.common;

/*
 * 配置的信息
 */
public final class ConfigInfo {

    /*
     * 配置的关键字
     */
    final String key;
    /*
     * 是否流式获取
     */
    final boolean streamingMode;
    /*
     * 数据更新获取的时间间隔
     */
    final long flagPollingInterval;
    /*
     * 是否启用
     */
    final boolean isEnable;

    /**
     * No cross-checks are made: a polling interval is kept even when streamingMode is true or
     * isEnable is false, and zero or negative intervals are accepted.
     */
    public ConfigInfo(String key /*配置的关键字*/,
                      boolean streamingMode /*是否流式获取*/,
                      long flagPollingInterval /*数据更新获取的时间间隔*/,
                      boolean isEnable/*是否启用*/) {
        this.key = key;
        this.streamingMode = streamingMode;
        this.flagPollingInterval = flagPollingInterval;
        this.isEnable = isEnable;
    }

    public String getKey() {
        return this.key;
    }

    public boolean getStreamingMode() {
        return this.streamingMode;
    }

    public long getFlagPollingInterval() {
        return this.flagPollingInterval;
    }

    public boolean getIsEnable() {
        return this.isEnable;
    }

    @Override
    public String toString() {
        return "ConfigInfo{" +
                "key=" + key + "," +
                "streamingMode=" + streamingMode + "," +
                "flagPollingInterval=" + flagPollingInterval + "," +
                "isEnable=" + isEnable +
                "}";
    }

}
