package com.selvedex.core.rcf;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * PhoneNumberFormatUtil
 */
public abstract class PhoneNumberFormatUtil {
    /**
     * Android 专用方法, 用于输入E164格式号码, 返回RC格式号码.
     *
     * @param e164Number: E164格式号码, 例: "+13214567890"
     * @return RC格式号码. 例: "(321) 456-7890"
     */
    public static String formatE164ToLocalCanonical(String e164Number) {
        // All formatting happens in native code, and the Java side neither checks the input nor
        // handles a null result.
        return CppProxy.formatE164ToLocalCanonical(e164Number);
    }

    /**
     * Android 专用方法, 用于输入E164格式号码及国家代码, 返回RC格式号码.
     *
     * @param numString: 任意E164格式号码, 例: "+13214567890"
     * @param numCountryCode: ISO 3166 国家代码, 例: "ES"
     * @return RC格式号码. 例: "+34 91 078 40 36"
     */
    public static String formatE164ToLocalCanonicalByCountryCode(String numString,String numCountryCode) {
        // The country code picks the national format, so the same E164 number can format
        // differently for each country.
        return CppProxy.formatE164ToLocalCanonicalByCountryCode(numString, numCountryCode);
    }

    /**
     * Android 专用方法, 用于输入原始拨号, 返回E164格式号码.
     *
     * @param rawNumber: 原始拨号号码, 例: "32 1-456-7890"
     * @return E164格式号码, 例: "+13214567890"
     */
    public static String formatRawToE164(String rawNumber) {
        // No country is given, so the native side must choose a default region to read the raw
        // digits.
        return CppProxy.formatRawToE164(rawNumber);
    }

    /**
     * Android 专用方法, 将原始拨号字符串转换为E164格式字符串
     *
     * @param numString: 任意原始拨号号码或E164格式号码. 例: "+34-41-414-60-47"
     * @param countryCode: ISO 3166 国家代码. 例: "ES"
     * @return E164格式号码，例:"+34 414 60 47"
     */
    public static String formatRawToE164ByCountryCode(String numString, String countryCode) {
        // The country code guides how the raw digits are read. For example, "+34-41-414-60-47"
        // with "ES" gives "+34 414 60 47" as documented.
        return CppProxy.formatRawToE164ByCountryCode(numString, countryCode);
    }

    /**
     * for embed 格式化E164号码为本地RC号码
     *
     * @param number: 需要传进去的号码，e.g. "+1 781 456 3265"
     * @return (781) 456-3265
     */
    public static String getFormatedPhoneNumber(String number) {
        // For example, "+1 781 456 3265" becomes "(781) 456-3265".
        return CppProxy.getFormatedPhoneNumber(number);
    }


    /**
     * for embed 获取 E164 号码的国家代码
     *
     * @param e164PhoneNumber 需要获取国家代码的E164号码
     * @return 国家代码
     */
    public static String getCountryCodeFromPhoneNumber(String e164PhoneNumber) {
        // The input should already be in E164 form, and nothing here checks it.
        return CppProxy.getCountryCodeFromPhoneNumber(e164PhoneNumber);
    }


    /**
     * for embed 获取 E164 号码的国家地区代码
     *
     * @param e164PhoneNumber 需要获取国家地区代码的E164号码
     * @return 地区代码
     */
    public static String getAreaCodeFromPhoneNumber(String e164PhoneNumber) {
        // Returns the area code part of an E164 number as a string.
        return CppProxy.getAreaCodeFromPhoneNumber(e164PhoneNumber);
    }

    /**
     * Every method is static native, so no instance of this proxy is ever needed here.
     */
    private static final class CppProxy extends PhoneNumberFormatUtil {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            boolean destroyed = this.destroyed.getAndSet(true);
            // The atomic flag makes native cleanup happen once at most.
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native String formatE164ToLocalCanonical(String e164Number);

        public static native String formatE164ToLocalCanonicalByCountryCode(String numString, String numCountryCode);

        public static native String formatRawToE164(String rawNumber);

        public static native String formatRawToE164ByCountryCode(String numString, String countryCode);

        public static native String getAreaCodeFromPhoneNumber(String e164PhoneNumber);

        public static native String getCountryCodeFromPhoneNumber(String e164PhoneNumber);

        public static native String getFormatedPhoneNumber(String number);

        private native void nativeDestroy(long nativeRef);
    }
}
