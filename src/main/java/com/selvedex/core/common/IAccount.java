/*
 * Defines the account record that login and profile code reads and writes: credentials, tokens
 * from several sign-in routes, profile and company data, and directory counts. It is an abstract
 * class whose one implementation here, CppProxy, holds only a native handle and forwards every
 * abstract method to a matching native method with that handle as the first argument. No account
 * state is cached in Java, so each getter reflects whatever the native object holds at the moment
 * of the call. The native object is released once, by an explicit destroy call or at finalization,
 * whichever comes first.
 */
package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Define interface of account

 * All properties are supposed to read/write by UI
 */

public abstract class IAccount {
    /**
     * Set user name for login
     */
    public abstract void setEmail(String email);

    /**
     * Get user name for login
     */
    public abstract String getEmail();

    /**
     * Set password for login
     */
    public abstract void setPassword(String password);

    /**
     * Get password for login
     */
    public abstract String getPassword();

    /**
     * auth token from login response
     */
    public abstract String getAuthToken();

    /**
     * Set auth token
     */
    public abstract void setAuthToken(String authToken);

    /**
     * Get RC Auth Code
     */
    public abstract String getRCAuthCode();

    /**
     * In login UI, set RC Auth Code.
     */
    public abstract void setRCAuthCode(String code);

    /**
     * Set discovery url
     */
    public abstract void setExternDiscoveryUrl(String url);

    /**
     * Set token url to Core.
     */
    public abstract void setTokenUrl(String url);

    /**
     * Used to store discovery url when verify tenant id
     */
    public abstract String getExternDiscoveryUrl();

    /**
     * Used to store token url when verify tenant id
     */
    public abstract String getTokenUrl();

    /**
     * Get login type
     */
    public abstract LoginType getLoginType();

    /**
     * set login type
     */
    public abstract void setLoginType(LoginType type);

    /**
     * Brand identifier as a plain string; the shown implementation hands it to and from the native
     * account without any check in Java.
     */
    public abstract String getBrandId();

    /**
     * Paired with getBrandId; each forwards through its own native method, so the pairing holds
     * only as far as the native side keeps it.
     */
    public abstract void setBrandId(String brandId);

    /**
     * Get google access code
     */
    public abstract String getGoogleAccessToken();

    /**
     * set google access code
     */
    public abstract void setGoogleAccessToken(String authCode);

    /**
     * Get google Id token
     */
    public abstract String getGoogleIdToken();

    /**
     * set google Id token
     */
    public abstract void setGoogleIdToken(String idToken);

    /**
     * Get unified login Apple ID Token
     */
    public abstract String getAppleIdToken();

    /**
     * set unified login Apple ID Token
     */
    public abstract void setAppleIdToken(String appleIdToken);

    /**
     * Get unified login state
     */
    public abstract String getState();

    /**
     * set unified login state
     */
    public abstract void setState(String state);

    /**
     * Get uid of glip account
     */
    public abstract long getUserId();

    /**
     * Set uid of glip account
     */
    public abstract void setUserId(long uid);

    /**
     * display name of glip account
     */
    public abstract String getDisplayName();

    /**
     * Set temp first name
     */
    public abstract void setTmpFirstName(String name);

    /**
     * First name of glip account
     */
    public abstract String getFirstName();

    /**
     * Set temp last name
     */
    public abstract void setTmpLastName(String name);

    /**
     * Last name of glip account
     */
    public abstract String getLastName();

    /**
     * Company name of glip account
     */
    public abstract String getCompanyName();

    /**
     * Company category of glip account
     */
    public abstract String getCompanyCategory();

    /**
     * Company id of glip account
     */
    public abstract long getCompanyID();

    /**
     * RC Account id
     */
    public abstract long getRcAccountId();

    /**
     * RC Extension id
     */
    public abstract long getRcExtensionId();

    /**
     * Set RC Extension id
     */
    public abstract void setRcExtensionId(long id);

    /**
     * Get members that coworkers count
     */
    public abstract long getCoworkerCount();

    /**
     * Get members that guest count
     */
    public abstract long getGuestCount();

    /**
     * Get dircectory size
     */
    public abstract long getDirectorySize();

    /**
     * Boolean flag read back by isUsingOldClientId; both sides are single native calls with no
     * Java-side default.
     */
    public abstract void setIsUsingOldClientId(boolean useOldClientId);

    public abstract boolean isUsingOldClientId();

    /**
     * Refresh token time-to-live as a long; Java enforces no unit or range, so callers must supply
     * values in whatever form the native account expects.
     */
    public abstract long getRefreshTokenTtl();

    /**
     * Writes the value that getRefreshTokenTtl later reads; zero or negative values pass through
     * unchanged.
     */
    public abstract void setRefreshTokenTtl(long ttl);

    /**
     * Reset profile related values
     */
    public abstract void resetValue();

    /**
     * The four RcUtm values (auth, source, meeting id, participant id) are independent string
     * pairs; each setter writes and each getter reads one native value.
     */
    public abstract String getRcUtmAuth();

    public abstract void setRcUtmAuth(String auth);

    public abstract String getRcUtmSource();

    public abstract void setRcUtmSource(String source);

    public abstract String getRcUtmMeetingId();

    public abstract void setRcUtmMeetingId(String meetingId);

    public abstract String getRcUtmParticipantId();

    public abstract void setRcUtmParticipantId(String participantId);

    /**
     * Java face of a native account object: its only state is the native handle and a destroyed
     * flag, and each method becomes one native call. The constructor is private, so other Java
     * classes cannot build one directly.
     */
    private static final class CppProxy extends IAccount {
        /**
         * Native handle fixed at construction and passed unchanged as the first argument of every
         * native call, including nativeDestroy.
         */
        private final long nativeRef;
        /**
         * Becomes true once release has begun; it keeps the native handle from being freed twice.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Rejects a zero handle with a RuntimeException, so every proxy that exists holds a
         * nonzero nativeRef.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0L) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * Frees the native object behind nativeRef; reached at most once per proxy, through
         * _djinni_private_destroy.
         */
        private native void nativeDestroy(long nativeRef);
        /**
         * May be called repeatedly and from several threads: getAndSet(true) returns false to the
         * first caller only, so nativeDestroy runs once. For example, an explicit call followed
         * later by finalize: the first call flips the flag and frees the handle, and the second
         * sees true and does nothing. The accessors do not consult destroyed, so the order rests
         * with the caller: use the proxy only before destroying it.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        /**
         * Ties release to garbage collection for proxies never destroyed explicitly; it goes
         * through the same once-only path before handing over to the superclass.
         */
        @Override
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * Every accessor below has one shape: a private native method taking the handle plus the
         * Java arguments, and an override that passes this.nativeRef and returns the native result
         * as is.
         */
        private native LoginType native_getLoginType(long _nativeRef);
        @Override
        public LoginType getLoginType() {
            return native_getLoginType(this.nativeRef);
        }

        private native void native_setLoginType(long _nativeRef, LoginType type);
        @Override
        public void setLoginType(LoginType type) {
            native_setLoginType(this.nativeRef, type);
        }

        /**
         * Email is the login user name; getter and setter are separate native calls, and no
         * validation happens in Java.
         */
        private native String native_getEmail(long _nativeRef);
        @Override
        public String getEmail() {
            return native_getEmail(this.nativeRef);
        }

        private native void native_setEmail(long _nativeRef, String email);
        @Override
        public void setEmail(String email) {
            native_setEmail(this.nativeRef, email);
        }

        /**
         * Password travels between Java and native as a plain String in both directions.
         */
        private native String native_getPassword(long _nativeRef);
        @Override
        public String getPassword() {
            return native_getPassword(this.nativeRef);
        }

        private native void native_setPassword(long _nativeRef, String password);
        @Override
        public void setPassword(String password) {
            native_setPassword(this.nativeRef, password);
        }

        /**
         * Auth token from the login response; setAuthToken lets Java code replace it through the
         * same native object.
         */
        private native String native_getAuthToken(long _nativeRef);
        @Override
        public String getAuthToken() {
            return native_getAuthToken(this.nativeRef);
        }

        private native void native_setAuthToken(long _nativeRef, String authToken);
        @Override
        public void setAuthToken(String authToken) {
            native_setAuthToken(this.nativeRef, authToken);
        }

        private native String native_getRCAuthCode(long _nativeRef);
        @Override
        public String getRCAuthCode() {
            return native_getRCAuthCode(this.nativeRef);
        }

        /**
         * The parameter is named rcAuthCode here and code in the abstract declaration; the value
         * is forwarded untouched either way.
         */
        private native void native_setRCAuthCode(long _nativeRef, String rcAuthCode);
        @Override
        public void setRCAuthCode(String rcAuthCode) {
            native_setRCAuthCode(this.nativeRef, rcAuthCode);
        }

        /**
         * Discovery and token URLs are separate native values; the only link between each setter
         * and its getter is the native object they share.
         */
        private native void native_setExternDiscoveryUrl(long _nativeRef, String url);
        @Override
        public void setExternDiscoveryUrl(String url) {
            native_setExternDiscoveryUrl(this.nativeRef, url);
        }

        private native String native_getExternDiscoveryUrl(long _nativeRef);
        @Override
        public String getExternDiscoveryUrl() {
            return native_getExternDiscoveryUrl(this.nativeRef);
        }

        private native void native_setTokenUrl(long _nativeRef, String url);
        @Override
        public void setTokenUrl(String url) {
            native_setTokenUrl(this.nativeRef, url);
        }

        private native String native_getTokenUrl(long _nativeRef);
        @Override
        public String getTokenUrl() {
            return native_getTokenUrl(this.nativeRef);
        }

        /**
         * Brand id forwarding, matching the abstract pair declared without documentation above.
         */
        private native String native_getBrandId(long _nativeRef);
        @Override
        public String getBrandId() {
            return native_getBrandId(this.nativeRef);
        }

        private native void native_setBrandId(long _nativeRef, String brandId);
        @Override
        public void setBrandId(String brandId) {
            native_setBrandId(this.nativeRef, brandId);
        }

        private native String native_getGoogleAccessToken(long _nativeRef);
        @Override
        public String getGoogleAccessToken() {
            return native_getGoogleAccessToken(this.nativeRef);
        }

        /**
         * The parameter is named authCode, but it is forwarded as the Google access token and read
         * back by getGoogleAccessToken.
         */
        private native void native_setGoogleAccessToken(long _nativeRef, String authCode);
        @Override
        public void setGoogleAccessToken(String authCode) {
            native_setGoogleAccessToken(this.nativeRef, authCode);
        }

        private native String native_getGoogleIdToken(long _nativeRef);
        @Override
        public String getGoogleIdToken() {
            return native_getGoogleIdToken(this.nativeRef);
        }

        private native void native_setGoogleIdToken(long _nativeRef, String idToken);
        @Override
        public void setGoogleIdToken(String idToken) {
            native_setGoogleIdToken(this.nativeRef, idToken);
        }

        /**
         * Apple ID token for unified login, forwarded in both directions like the Google tokens.
         */
        private native String native_getAppleIdToken(long _nativeRef);
        @Override
        public String getAppleIdToken() {
            return native_getAppleIdToken(this.nativeRef);
        }

        private native void native_setAppleIdToken(long _nativeRef, String appleIdToken);
        @Override
        public void setAppleIdToken(String appleIdToken) {
            native_setAppleIdToken(this.nativeRef, appleIdToken);
        }

        /**
         * Unified login state string; Java does not compare or check it, and any comparison is
         * left to callers or the native side.
         */
        private native String native_getState(long _nativeRef);
        @Override
        public String getState() {
            return native_getState(this.nativeRef);
        }

        private native void native_setState(long _nativeRef, String state);
        @Override
        public void setState(String state) {
            native_setState(this.nativeRef, state);
        }

        /**
         * User id is a long, so callers can pass any value, including zero or negative ones, with
         * nothing in Java to reject them.
         */
        private native long native_getUserId(long _nativeRef);
        @Override
        public long getUserId() {
            return native_getUserId(this.nativeRef);
        }

        private native void native_setUserId(long _nativeRef, long uid);
        @Override
        public void setUserId(long uid) {
            native_setUserId(this.nativeRef, uid);
        }

        /**
         * Display name has no setter in this class; its value comes only from the native account.
         */
        private native String native_getDisplayName(long _nativeRef);
        @Override
        public String getDisplayName() {
            return native_getDisplayName(this.nativeRef);
        }

        /**
         * setTmpFirstName and getFirstName call different native methods, so nothing in Java ties
         * the temporary name to the value getFirstName returns.
         */
        private native void native_setTmpFirstName(long _nativeRef, String name);
        @Override
        public void setTmpFirstName(String name) {
            native_setTmpFirstName(this.nativeRef, name);
        }

        private native String native_getFirstName(long _nativeRef);
        @Override
        public String getFirstName() {
            return native_getFirstName(this.nativeRef);
        }

        /**
         * Same split as the first name: the temporary last name setter and getLastName go through
         * distinct native methods.
         */
        private native void native_setTmpLastName(long _nativeRef, String name);
        @Override
        public void setTmpLastName(String name) {
            native_setTmpLastName(this.nativeRef, name);
        }

        private native String native_getLastName(long _nativeRef);
        @Override
        public String getLastName() {
            return native_getLastName(this.nativeRef);
        }

        /**
         * Company name, category and id are read-only from Java; no setter exists in this class
         * for any of them.
         */
        private native String native_getCompanyName(long _nativeRef);
        @Override
        public String getCompanyName() {
            return native_getCompanyName(this.nativeRef);
        }

        private native String native_getCompanyCategory(long _nativeRef);
        @Override
        public String getCompanyCategory() {
            return native_getCompanyCategory(this.nativeRef);
        }

        private native long native_getCompanyID(long _nativeRef);
        @Override
        public long getCompanyID() {
            return native_getCompanyID(this.nativeRef);
        }

        /**
         * Account and extension ids are longs taken straight from native; only the extension id
         * has a setter here.
         */
        private native long native_getRcAccountId(long _nativeRef);
        @Override
        public long getRcAccountId() {
            return native_getRcAccountId(this.nativeRef);
        }

        private native long native_getRcExtensionId(long _nativeRef);
        @Override
        public long getRcExtensionId() {
            return native_getRcExtensionId(this.nativeRef);
        }

        private native void native_setRcExtensionId(long _nativeRef, long id);
        @Override
        public void setRcExtensionId(long id) {
            native_setRcExtensionId(this.nativeRef, id);
        }

        /**
         * Coworker, guest and directory counts arrive as longs with no range check in Java, and
         * nothing here keeps them in step with one another.
         */
        private native long native_getCoworkerCount(long _nativeRef);
        @Override
        public long getCoworkerCount() {
            return native_getCoworkerCount(this.nativeRef);
        }

        private native long native_getGuestCount(long _nativeRef);
        @Override
        public long getGuestCount() {
            return native_getGuestCount(this.nativeRef);
        }

        private native long native_getDirectorySize(long _nativeRef);
        @Override
        public long getDirectorySize() {
            return native_getDirectorySize(this.nativeRef);
        }

        /**
         * Boolean pair for the old client id flag; setter and getter each make exactly one native
         * call.
         */
        private native void native_setIsUsingOldClientId(long _nativeRef, boolean useOldClientId);
        @Override
        public void setIsUsingOldClientId(boolean useOldClientId) {
            native_setIsUsingOldClientId(this.nativeRef, useOldClientId);
        }

        private native boolean native_isUsingOldClientId(long _nativeRef);
        @Override
        public boolean isUsingOldClientId() {
            return native_isUsingOldClientId(this.nativeRef);
        }

        /**
         * Refresh token TTL getter and setter forward the long unchanged in both directions.
         */
        private native long native_getRefreshTokenTtl(long _nativeRef);
        @Override
        public long getRefreshTokenTtl() {
            return native_getRefreshTokenTtl(this.nativeRef);
        }

        private native void native_setRefreshTokenTtl(long _nativeRef, long ttl);
        @Override
        public void setRefreshTokenTtl(long ttl) {
            native_setRefreshTokenTtl(this.nativeRef, ttl);
        }

        /**
         * Hands the reset to the native object; since Java caches no fields, later getters show
         * whatever the native side returns after it.
         */
        private native void native_resetValue(long _nativeRef);
        @Override
        public void resetValue() {
            native_resetValue(this.nativeRef);
        }

        /**
         * RcUtm auth value, forwarded as a plain string.
         */
        private native String native_getRcUtmAuth(long _nativeRef);
        @Override
        public String getRcUtmAuth() {
            return native_getRcUtmAuth(this.nativeRef);
        }

        private native void native_setRcUtmAuth(long _nativeRef, String auth);
        @Override
        public void setRcUtmAuth(String auth) {
            native_setRcUtmAuth(this.nativeRef, auth);
        }

        /**
         * RcUtm source, a plain string with no Java-side check.
         */
        private native String native_getRcUtmSource(long _nativeRef);
        @Override
        public String getRcUtmSource() {
            return native_getRcUtmSource(this.nativeRef);
        }

        private native void native_setRcUtmSource(long _nativeRef, String source);
        @Override
        public void setRcUtmSource(String source) {
            native_setRcUtmSource(this.nativeRef, source);
        }

        /**
         * RcUtm meeting id, kept as a string rather than a number, so any format passes through.
         */
        private native String native_getRcUtmMeetingId(long _nativeRef);
        @Override
        public String getRcUtmMeetingId() {
            return native_getRcUtmMeetingId(this.nativeRef);
        }

        private native void native_setRcUtmMeetingId(long _nativeRef, String meetingId);
        @Override
        public void setRcUtmMeetingId(String meetingId) {
            native_setRcUtmMeetingId(this.nativeRef, meetingId);
        }

        /**
         * RcUtm participant id; like the other three, it is one native getter paired with one
         * native setter.
         */
        private native String native_getRcUtmParticipantId(long _nativeRef);
        @Override
        public String getRcUtmParticipantId() {
            return native_getRcUtmParticipantId(this.nativeRef);
        }

        /**
         * Last forwarding pair; a new property needs a matching abstract method, a native
         * declaration and an override like this one.
         */
        private native void native_setRcUtmParticipantId(long _nativeRef, String participantId);
        @Override
        public void setRcUtmParticipantId(String participantId) {
            native_setRcUtmParticipantId(this.nativeRef, participantId);
        }
    }
}
