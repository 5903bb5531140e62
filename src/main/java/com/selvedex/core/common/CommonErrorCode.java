/*
 * Integer error codes are laid out in numbered bands. Each feature group sits between a FLAG_START
 * and a FLAG_END marker, so a caller can tell which group a code belongs to by comparing it
 * against those bounds. The class holds only constants and no instance state, and toString prints
 * an empty body.
 */
package com.selvedex.core.common;

/**
 * 通用的错误码Enum定义
 */
public final class CommonErrorCode {
    
    public static final int NONE = 0;
    
    public static final int NONE_SYNC = 1;
    
    public static final int UNKNOWN_ERROR = 2;
    
    /**
     * The marker values bound the common band: real common codes run from 4 to 16, leaving 17 to
     * 49 unused before the end marker at 50.
     */
    public static final int FLAG_START_OF_COMMON_ERROR = 3;
    
    public static final int NETWORK_NOT_AVAILABLE = 4;
    
    public static final int NETWORK_TIME_OUT = 5;
    
    public static final int NETWORK_CANCELLED = 6;
    
    public static final int NETWORK_BAD_REQUEST = 7;
    
    public static final int NETWORK_UNAUTHORIZED = 8;
    
    public static final int NETWORK_SERVER_ERROR = 9;
    
    public static final int JSON_PARSER_ERROR = 10;

    public static final int EMAIL_EMPTY = 11;

    public static final int EMAIL_INVALID = 12;

    public static final int EMAIL_ALREADY_EXIST = 13;

    public static final int EMAIL_CONFIRM_REQUIRED = 14;

    public static final int EMAIL_DOMAIN_UNSUPPORT = 15;

    public static final int DUPLICATE_EMAIL = 16;

    public static final int FLAG_END_OF_COMMON_ERROR = 50;
    
    /**
     * Example of a band check: PERMISSION_DENYED is 52, which is above the start marker 51 and
     * below the end marker 150, so it falls in the group band.
     */
    public static final int FLAG_START_OF_GROUP_ERROR = 51;

    public static final int PERMISSION_DENYED = 52;
    
    public static final int TEAM_NAME_ALREADY_TAKEN = 53;
    
    public static final int NOT_UNIQUE_ERROR = 54;

    public static final int FLAG_END_OF_GROUP_ERROR = 150;
    
    public static final int FLAG_START_OF_CALLLOGANDVOICEMAIL = 151;
    
    public static final int NO_NEED_TO_UPDATE_LAST_READ_MISSED_CALL = 152;
    
    public static final int NO_NEED_TO_PULL_IN_SHORT_INTERVAL = 152;

    public static final int FLAG_END_OF_CALLLOGANDVOICEMAIL = 200;

    public static final int FLAG_START_OF_PIN_POST_ERROR = 201;

    public static final int ERROR_NO_PERMISSION = 202;

    public static final int ERROR_GROUP_NOT_EXIST = 203;

    public static final int ERROR_POST_NOT_VALID = 204;

    public static final int FLAG_END_OF_PIN_POST_ERROR = 210;

    public static final int FLAG_START_OF_FILE_SELECTOR_ERROR = 221;

    /**
     * The end marker is declared here, ahead of the codes it bounds; the file selector codes 222
     * to 226 that follow still sit inside the range 221 to 230.
     */
    public static final int FLAG_END_OF_FILE_SELECTOR_ERROR = 230;

    /** 文件已经存在于选择器中了 */
    public static final int ERROR_FILE_ALREADY_SELECTED = 222;

    /** 文件类型不支持 */
    public static final int ERROR_FILE_TYPE_NOT_SUPPORTED = 223;

    /** 文件超过最大限制 */
    public static final int ERROR_FILE_SIZE_OVER_MAX_LIMIT = 224;

    /** 文件总大小超过最大限制 */
    public static final int ERROR_FILES_SIZE_OVER_TOTAL_MAX_LIMIT = 225;

    /** 文件数量超过最大限制 */
    public static final int ERROR_FILE_COUNT_OVER_MAX_LIMIT = 226;

    public static final int FLAG_START_SEND_FAX_ERROR = 231;

    public static final int ERROR_N_11_NUMBER = 232;

    public static final int ERROR_NOT_SUPPORT_INTERNALTIONAL_NUMBER = 233;

    public static final int ERROR_INVALID_PHONE_NUMBER = 234;

    public static final int FLAG_END_SEND_FAX_ERROR = 240;
    
    /**
     * Codes 250 to 253 lie after the fax end marker at 240 and have no start or end markers of
     * their own.
     */
    public static final int ERROR_CONVERSATION_HAS_UNREAD_MESSAGE = 250;
    
    public static final int ERROR_CALL_FAIL = 251;
    
    public static final int ERROR_CALLER_ID_DISABLED = 252;
    
    public static final int ERROR_CONNECTION_ERROR = 253;

    @Override
    public String toString() {
        return "CommonErrorCode{" + "}";
    }

}
