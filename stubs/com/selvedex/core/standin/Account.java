/* Stand-in for the native core (see StandIn): the account a login reads its type and credentials from; the ids and names are the signed-in room's. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Date;

/**
 * Keeps the login fields (email, password, tokens, URLs, login type, state and the rcUtm values)
 * in its own fields. The user id, extension id, account id and display name are read from and
 * written to the shared StandIn instance instead. The first name is the display name, the last
 * name and company fields are empty, the counts are zero, and the temporary name setters do
 * nothing. resetValue clears only the email, password, auth token, auth code, state and login
 * type.
 */
final class Account extends com.selvedex.core.common.IAccount {
    String email;
    String password;
    String authToken;
    String externDiscoveryUrl;
    String tokenUrl;
    LoginType loginType;
    String brandId;
    String googleAccessToken;
    String googleIdToken;
    String appleIdToken;
    String state;
    long refreshTokenTtl;
    String rcUtmAuth;
    String rcUtmSource;
    String rcUtmMeetingId;
    String rcUtmParticipantId;
    private final StandIn core = StandIn.get();
    private boolean usingOldClientId;
    String rCAuthCode;

    @Override public void setEmail(String email) { this.email = email; }
    @Override public String getEmail() { return email; }
    @Override public void setPassword(String password) { this.password = password; }
    @Override public String getPassword() { return password; }
    @Override public String getAuthToken() { return authToken; }
    @Override public void setAuthToken(String authToken) { this.authToken = authToken; }
    @Override public String getRCAuthCode() { return rCAuthCode; }
    @Override public void setRCAuthCode(String code) { rCAuthCode = code; }
    @Override public void setExternDiscoveryUrl(String url) { this.externDiscoveryUrl = url; }
    @Override public void setTokenUrl(String url) { this.tokenUrl = url; }
    @Override public String getExternDiscoveryUrl() { return externDiscoveryUrl; }
    @Override public String getTokenUrl() { return tokenUrl; }
    @Override public LoginType getLoginType() { return loginType; }
    @Override public void setLoginType(LoginType type) { this.loginType = type; }
    @Override public String getBrandId() { return brandId; }
    @Override public void setBrandId(String brandId) { this.brandId = brandId; }
    @Override public String getGoogleAccessToken() { return googleAccessToken; }
    @Override public void setGoogleAccessToken(String authCode) { this.googleAccessToken = authCode; }
    @Override public String getGoogleIdToken() { return googleIdToken; }
    @Override public void setGoogleIdToken(String idToken) { this.googleIdToken = idToken; }
    @Override public String getAppleIdToken() { return appleIdToken; }
    @Override public void setAppleIdToken(String appleIdToken) { this.appleIdToken = appleIdToken; }
    @Override public String getState() { return state; }
    @Override public void setState(String state) { this.state = state; }
    @Override public long getUserId() { return core.userId; }
    @Override public void setUserId(long uid) { core.userId = uid; }
    @Override public String getDisplayName() { return core.displayName; }
    @Override public void setTmpFirstName(String name) {  }
    @Override public String getFirstName() { return core.displayName; }
    @Override public void setTmpLastName(String name) {  }
    @Override public String getLastName() { return ""; }
    @Override public String getCompanyName() { return ""; }
    @Override public String getCompanyCategory() { return ""; }
    @Override public long getCompanyID() { return core.accountId; }
    @Override public long getRcAccountId() { return core.accountId; }
    @Override public long getRcExtensionId() { return core.extensionId; }
    @Override public void setRcExtensionId(long id) { core.extensionId = id; }
    @Override public long getCoworkerCount() { return 0; }
    @Override public long getGuestCount() { return 0; }
    @Override public long getDirectorySize() { return 0; }
    @Override public void setIsUsingOldClientId(boolean useOldClientId) { usingOldClientId = useOldClientId; }
    @Override public boolean isUsingOldClientId() { return usingOldClientId; }
    @Override public long getRefreshTokenTtl() { return refreshTokenTtl; }
    @Override public void setRefreshTokenTtl(long ttl) { this.refreshTokenTtl = ttl; }
    @Override public void resetValue() { email = password = authToken = rCAuthCode = state = null; loginType = null; }
    @Override public String getRcUtmAuth() { return rcUtmAuth; }
    @Override public void setRcUtmAuth(String auth) { this.rcUtmAuth = auth; }
    @Override public String getRcUtmSource() { return rcUtmSource; }
    @Override public void setRcUtmSource(String source) { this.rcUtmSource = source; }
    @Override public String getRcUtmMeetingId() { return rcUtmMeetingId; }
    @Override public void setRcUtmMeetingId(String meetingId) { this.rcUtmMeetingId = meetingId; }
    @Override public String getRcUtmParticipantId() { return rcUtmParticipantId; }
    @Override public void setRcUtmParticipantId(String participantId) { this.rcUtmParticipantId = participantId; }
}
