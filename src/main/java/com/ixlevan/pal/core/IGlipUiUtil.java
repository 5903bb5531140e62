package com.ixlevan.pal.core;

import java.util.ArrayList;

/**
 * Platform helpers for time, formatting, IDs and environment flags.
 */
public abstract class IGlipUiUtil {

    /**
     * convert ISO8601 time to timestamp
     *
     * @param time: ISO8601 timeStamp
     * @return timestampMS
     */
    public abstract long convertISO8601ToTimestamp(String time);

    /**
     * convert timestamp to ISO8601 time
     *
     * @param timestamp: time stamp
     * @return ISO8601 Time
     */
    public abstract String consvertTimestampToISO8601Time(long timestamp);

    /**
     * @return device model name
     */
    public abstract String getDeviceModel();

    /**
     * percentageEncode string
     */
    public abstract String quoteFormat(String data);

    /**
     * format phone number, remove begin 1, 0 and other special char
     */
    public abstract String phoneFormat(String phone);

    /**
     * generate uuid with 36 chars base on RFC4122
     *
     * @return uuid generated
     */
    public abstract String generateUUID();

    /**
     * Get env, staging or prod
     */
    public abstract String getAssetEnv();

    /**
     * Get dateFormatted string.
     */
    public abstract String formatDateTime(long timestamp, String dateFormat);

    /**
     * Get sdk vendor
     */
    public abstract String getVendor();

    /**
     * Get supports fetching remote sip config or not
     */
    public abstract boolean isSupportFetchAudioConfig();

    /**
     * 是否需要转换first present字段和ChineseName，目前这个只有iOS支持
     */
    public abstract boolean isNeedConvertContent();

    /**
     * Check allow check device token valid or not.
     */
    public abstract boolean needCheckDeviceTokenInvalid();

    /**
     * Quote mark with `FeaturedNotesScheduleDetail` format
     */
    public abstract String combineQuote(String item);

    /**
     * @param items: [item1str,item2str]
     */
    public abstract String bulletFormat(ArrayList<String> items);

    /**
     * format quote item
     */
    public abstract String codeFormat(String item);
}
