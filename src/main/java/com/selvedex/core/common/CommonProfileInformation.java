/*
 * Read-only facade over the signed-in user's profile, account, brand and feature-flag answers,
 * which are held in native code. Each public static method forwards to a static native method of
 * the same name on CppProxy and returns its result without caching, converting or checking it. Two
 * calls can therefore disagree if the native state changes between them. Two methods,
 * enableSumologicFor3Days and setSmbRevisit, return nothing and only pass a flag in; every other
 * method returns a value. Calling any method before a native implementation is bound throws
 * UnsatisfiedLinkError.
 */
package com.selvedex.core.common;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/*
 * 个人信息的接口声明
 */
public abstract class CommonProfileInformation {
    
    /**
     * The company ID comes back as a String here, while getCompanyId returns a long; each comes
     * from its own native call, and nothing here ties one to the other.
     */
    public static String getUserCompanyId() {
        return CppProxy.getUserCompanyId();
    }

    public static String getFirstName() {
        return CppProxy.getFirstName();
    }

    public static String getLastName() {
        return CppProxy.getLastName();
    }

    public static String getUserKey() {
        return CppProxy.getUserKey();
    }

    public static long getCurrentUserDirectoryId() {
        return CppProxy.getCurrentUserDirectoryId();
    }

    public static boolean isLoggedInRcOnlyMode() {
        return CppProxy.isLoggedInRcOnlyMode();
    }
    
    /**
     * Numeric IDs cross into Java as 64-bit longs and reach the caller unchanged; getSegmentUserId
     * below is a String instead, fetched by its own native call.
     */
    public static long getUserId() {
        return CppProxy.getUserId();
    }
    
    public static long getUserRemoteId() {
        return CppProxy.getUserRemoteId();
    }
    
    public static long getCompanyId() {
        return CppProxy.getCompanyId();
    }
    
    public static long getRcExtensionId() {
        return CppProxy.getRcExtensionId();
    }
    
    public static String getSegmentUserId() {
        return CppProxy.getSegmentUserId();
    }
    
    public static long getRcAccountId() {
        return CppProxy.getRcAccountId();
    }
    
    public static String getCompanyName() {
        return CppProxy.getCompanyName();
    }
    
    public static String getUserEmail() {
        return CppProxy.getUserEmail();
    }
    
    public static String getUserDisplayName() {
        return CppProxy.getUserDisplayName();
    }

    public static LoginType getLoginType() {
        return CppProxy.getLoginType();
    }

    public static boolean isAccountSetupRequired() {
        return CppProxy.isAccountSetupRequired();
    }

    /**
     * Phone numbers are returned as Strings, so any formatting the native side applies reaches the
     * caller as is.
     */
    public static String getUserMainNumber() {
        return CppProxy.getUserMainNumber();
    }

    public static String getRcExtensionNumber() {
        return CppProxy.getRcExtensionNumber();
    }

    public static String getBrandId() {
        return CppProxy.getBrandId();
    }

    public static String getBrandName() {
        return CppProxy.getBrandName();
    }

    public static boolean isSelfRegister() {
        return CppProxy.isSelfRegister();
    }

    public static boolean isRcAccount() {
        return CppProxy.isRcAccount();
    }

    public static boolean hasCalendarPresencePermission() {
        return CppProxy.hasCalendarPresencePermission();
    }
    
    /**
     * The answer is asked anew on each call. A caller that checks isLoggedIn and then reads
     * profile fields makes separate native calls, so the state can change between them.
     */
    public static boolean isLoggedIn() {
        return CppProxy.isLoggedIn();
    }

    public static boolean isInAccountFederation() {
        return CppProxy.isInAccountFederation();
    }

    /**
     * No copy or null check is made here, so the list object and its contents are exactly what
     * native code returned.
     */
    public static ArrayList<String> getAccountFederationIdsInCurrentCompany() {
        return CppProxy.getAccountFederationIdsInCurrentCompany();
    }

    public static boolean isRCCompanyUser() {
        return CppProxy.isRCCompanyUser();
    }

    public static boolean isConsideredAsFaxTier() {
        return CppProxy.isConsideredAsFaxTier();
    }
    
    public static String getRcBrandType() {
        return CppProxy.getRcBrandType();
    }

    public static boolean isDynamicAccount() {
        return CppProxy.isDynamicAccount();
    }

    public static boolean isPartnerAccount() {
        return CppProxy.isPartnerAccount();
    }
    
    /**
     * Each flag query in this group returns the native answer per call; none is cached, so a flag
     * that flips at runtime is seen on the next call.
     */
    public static boolean isRcTelephonyBetaFlagOn() {
        return CppProxy.isRcTelephonyBetaFlagOn();
    }
    
    /**
     * One of the two void methods: the flag goes straight to native code and nothing is returned,
     * so the Java side cannot tell whether it took effect.
     */
    public static void enableSumologicFor3Days(boolean enable) {
        CppProxy.enableSumologicFor3Days(enable);
    }
    
    public static boolean isUMIBetaFlagOn() {
        return CppProxy.isUMIBetaFlagOn();
    }
    
    public static boolean isRcvSwitchOverFlagOn() {
        return CppProxy.isRcvSwitchOverFlagOn();
    }
    
    /**
     * The interval is returned as a raw long; its unit is set by the native side, not here.
     */
    public static long getRcvSwitchOverPollingInterval() {
        return CppProxy.getRcvSwitchOverPollingInterval();
    }
    
    public static boolean isVoIPCommandBetaFlagOn() {
        return CppProxy.isVoIPCommandBetaFlagOn();
    }

    public static boolean hasAdminToolPermission() {
        return CppProxy.hasAdminToolPermission();
    }

    public static boolean isAdminUser() {
        return CppProxy.isAdminUser();
    }

    public static boolean isAirshipEnable() {
        return CppProxy.isAirshipEnable();
    }

    /**
     * 获取当前是用哪家的视频服务
     */
    public static EVideoService currentVideoService() {
        // Enum results such as EVideoService, LoginType and EMeetingEntitlement are built on the
        // native side and returned as is.
        return CppProxy.currentVideoService();
    }

    public static String getRcCarrierNumber() {
        return CppProxy.getRcCarrierNumber();
    }

    /**
     * The phone number is forwarded as given, without trimming or formatting.
     */
    public static boolean isConflictExtensionNumber(String phoneNumber) {
        return CppProxy.isConflictExtensionNumber(phoneNumber);
    }

    /**
     * 获取当前账号对应的 Meeting Entitlement.
     * @return Meeting Entitlement 对应的 Enum 值.
     */
    public static EMeetingEntitlement getMeetingEntitlement() {
        return CppProxy.getMeetingEntitlement();
    }

    /**
     * 根据电话号码的账号 id 得到主号码
     * @param accountId 电话号码的账号 id
     * @return 主号码
     */
    public static String getMainNumberByAccountId(String accountId) {
        // Here accountId is a String, unlike the long account IDs above, and it is passed through
        // unchanged.
        return CppProxy.getMainNumberByAccountId(accountId);
    }

    /**
     * 根据电话号码的账号 id 得到 office name
     * @param accountId 电话号码的账号 id
     * @return office name
     */
    public static String getOfficeNameByAccountId(String accountId) {
        return CppProxy.getOfficeNameByAccountId(accountId);
    }

    /**
     * 是否包含 JoinNow 的权限
     */
    public static boolean hasJoinNowPermission() {
        return CppProxy.hasJoinNowPermission();
    }

    public static String getGlipInviteUrl() {
        return CppProxy.getGlipInviteUrl();
    }

    /**
     * 当前的服务是否是嵌入的服务
     */
    public static boolean isCurrentServiceEmbedded() {
        return CppProxy.isCurrentServiceEmbedded();
    }

    /**
     * 获取 Glip 的 RC token
     * @return RC token Str.
     */
    public static String getRcToken() {
        // The token strings from getRcToken and getGlipOAuthToken come straight from native code
        // on each call and are not stored in any Java field.
        return CppProxy.getRcToken();
    }

    public static boolean isRoomAdminLoggedIn() {
        return CppProxy.isRoomAdminLoggedIn();
    }

    public static boolean isGlipOn() {
        return CppProxy.isGlipOn();
    }

    public static boolean isRCVOnly() {
        return CppProxy.isRCVOnly();
    }

    /**
     * 是否已从 Zoom 软迁移或硬迁移
     */
    public static boolean isSoftOrHardMigratedFromZoom() {
        return CppProxy.isSoftOrHardMigratedFromZoom();
    }

    /**
     * 是否允许把朋友/同事邀请到Glip
     */
    public static boolean isEnableInviteByGlip() {
        return CppProxy.isEnableInviteByGlip();
    }

    /**
     * 是否开启视频虚拟背景功能
     */
    public static boolean isRcvVirtualBackgroundOn() {
        return CppProxy.isRcvVirtualBackgroundOn();
    }

    /**
     * 是否开启 Closed Caption 功能
     */
    public static boolean isRcvClosedCaptionsFlagOn() {
        return CppProxy.isRcvClosedCaptionsFlagOn();
    }

    /**
     * 是否打开了 PersonalController
     */
    public static boolean isRcvPersonalControllerFlagOn() {
        return CppProxy.isRcvPersonalControllerFlagOn();
    }

    /**
     * 是否打开 Multi-instance
     */
    public static boolean isMultiInstanceOn() {
        return CppProxy.isMultiInstanceOn();
    }

    /**
     * 获取 Glip 的 OAuth token
     * @return OAuth token Str.
     */
    public static String getGlipOAuthToken() {
        return CppProxy.getGlipOAuthToken();
    }

    public static boolean isRcDiscoveryOn() {
        return CppProxy.isRcDiscoveryOn();
    }

    /**
     * Network state is also asked of native code rather than computed in Java.
     */
    public static boolean hasNetwork() {
        return CppProxy.hasNetwork();
    }

    public static boolean isOnCallOrInMeeting() {
        return CppProxy.isOnCallOrInMeeting();
    }

    public static boolean isPhoenixNewWelcome() {
        return CppProxy.isPhoenixNewWelcome();
    }

    public static boolean isOAuthPKCEOn() {
        return CppProxy.isOAuthPKCEOn();
    }

    public static boolean shouldValidateOAuthState() {
        return CppProxy.shouldValidateOAuthState();
    }

    /**
     * Even the OS version string comes from native code here, not from a Java system property.
     */
    public static String getOSVersion() {
        return CppProxy.getOSVersion();
    }

    public static boolean shouldShowShareLink() {
        return CppProxy.shouldShowShareLink();
    }

    /**
     * 获取 A/B 测试分组
     */
    public static long getABTestingGroup() {
        // The group number is a long chosen natively; the Java side does not limit its range.
        return CppProxy.getABTestingGroup();
    }

    public static boolean isSmbAccount() {
        return CppProxy.isSmbAccount();
    }

    /**
     * This class keeps no field for the revisit value, so the getter always asks native code.
     */
    public static boolean getSmbRevisit() {
        return CppProxy.getSmbRevisit();
    }

    public static void setSmbRevisit(boolean isRevisit) {
        CppProxy.setSmbRevisit(isRevisit);
    }

    /**
     * The permission type is passed through as an enum value; a null type is not rejected here.
     */
    public static boolean isRcFeaturePermissionEnabled(RcServiceFeaturePermission type) {
        return CppProxy.isRcFeaturePermissionEnabled(type);
    }

    /**
     * rcCountryId is a String ID handed to native code unchanged.
     */
    public static boolean isAccountCreationHide(String rcCountryId) {
        return CppProxy.isAccountCreationHide(rcCountryId);
    }

    /**
     * The instance side holds a native handle, but none of the static methods below read
     * nativeRef, so the public API works with no instance ever existing.
     */
    private static final class CppProxy extends CommonProfileInformation {
        private final long nativeRef;

        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Zero is rejected so that nativeDestroy is never handed an empty handle.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            // The handle is final, so each instance stays tied to one native object for its whole
            // life.
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        /**
         * getAndSet flips the flag and returns its old value in one atomic step. Of an explicit
         * destroy, the finalizer and any concurrent callers, only the first reaches nativeDestroy;
         * later calls do nothing.
         */
        public void _djinni_private_destroy() {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) {
                nativeDestroy(this.nativeRef);
            }
        }

        /**
         * Runs the same guarded release, then the superclass finalizer; if the object was already
         * destroyed explicitly, only the super call remains.
         */
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * Each declaration below binds by name to a native implementation; they are static and
         * take no handle.
         */
        public static native String getUserCompanyId();

        public static native String getFirstName();

        public static native String getLastName();

        public static native String getUserKey();

        public static native long getCurrentUserDirectoryId();

        public static native boolean isLoggedInRcOnlyMode();

        public static native long getUserId();

        public static native long getUserRemoteId();

        public static native long getCompanyId();

        public static native long getRcExtensionId();

        public static native String getSegmentUserId();

        public static native long getRcAccountId();

        public static native String getCompanyName();

        public static native String getUserEmail();

        public static native String getUserDisplayName();

        public static native LoginType getLoginType();

        public static native boolean isAccountSetupRequired();

        public static native String getUserMainNumber();

        public static native String getRcExtensionNumber();

        public static native String getBrandId();

        public static native String getBrandName();

        public static native boolean isSelfRegister();

        public static native boolean isRcAccount();

        public static native boolean hasCalendarPresencePermission();

        public static native boolean isLoggedIn();

        public static native boolean isInAccountFederation();

        /**
         * Returns a java.util.ArrayList created and filled in native code.
         */
        public static native ArrayList<String> getAccountFederationIdsInCurrentCompany();

        public static native boolean isRCCompanyUser();

        public static native boolean isConsideredAsFaxTier();

        public static native String getRcBrandType();

        public static native boolean isDynamicAccount();

        public static native boolean isPartnerAccount();

        public static native boolean isRcTelephonyBetaFlagOn();

        /**
         * This is a void native call, so a native-side failure surfaces here only if native code
         * raises a Java exception.
         */
        public static native void enableSumologicFor3Days(boolean enable);

        public static native boolean isUMIBetaFlagOn();

        public static native boolean isRcvSwitchOverFlagOn();

        public static native long getRcvSwitchOverPollingInterval();

        public static native boolean isVoIPCommandBetaFlagOn();

        public static native boolean hasAdminToolPermission();

        public static native boolean isAdminUser();

        public static native boolean isAirshipEnable();

        public static native EVideoService currentVideoService();

        public static native String getRcCarrierNumber();

        public static native boolean isConflictExtensionNumber(String phoneNumber);

        public static native EMeetingEntitlement getMeetingEntitlement();

        public static native String getMainNumberByAccountId(String accountId);

        public static native String getOfficeNameByAccountId(String accountId);

        public static native boolean hasJoinNowPermission();

        public static native String getGlipInviteUrl();

        public static native boolean isCurrentServiceEmbedded();

        public static native String getRcToken();

        public static native boolean isRoomAdminLoggedIn();

        public static native boolean isGlipOn();

        public static native boolean isRCVOnly();

        public static native boolean isSoftOrHardMigratedFromZoom();

        public static native boolean isEnableInviteByGlip();

        public static native boolean isRcvVirtualBackgroundOn();

        public static native boolean isRcvClosedCaptionsFlagOn();

        public static native boolean isRcvPersonalControllerFlagOn();

        public static native boolean isMultiInstanceOn();

        public static native String getGlipOAuthToken();

        public static native boolean isRcDiscoveryOn();

        public static native boolean hasNetwork();

        public static native boolean isOnCallOrInMeeting();

        public static native boolean isPhoenixNewWelcome();

        public static native boolean isOAuthPKCEOn();

        public static native boolean shouldValidateOAuthState();

        public static native String getOSVersion();

        public static native boolean shouldShowShareLink();

        public static native long getABTestingGroup();

        public static native boolean isSmbAccount();

        public static native boolean getSmbRevisit();

        public static native void setSmbRevisit(boolean isRevisit);

        public static native boolean isRcFeaturePermissionEnabled(RcServiceFeaturePermission type);

        public static native boolean isAccountCreationHide(String rcCountryId);
    }
}
