/* Stand-in for the native core (see StandIn): the RCV module the start initializes with the app's and the OS's info. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;

final class RcvModule extends IRcvModule {
    IRmxAppInfo appInfo;
    IRmxOsInfo osInfo;
    boolean rcvReady, terminated, unifiedFactory;
    ICommunicationClient communicationClient;
    String audioConfig, videoConfig;

    @Override public void initRcv() { rcvReady = true; terminated = false; }
    @Override public void initRMX(IRmxAppInfo appInfo, IRmxOsInfo osInfo) { this.appInfo = appInfo; this.osInfo = osInfo; }
    @Override public void terminate() { terminated = true; rcvReady = false; }
    @Override public void setCustomCommunicationClient(ICommunicationClient client) { communicationClient = client; }
    @Override public void setAudioConfig(String config) { audioConfig = config; }
    @Override public void setVideoConfig(String config) { videoConfig = config; }
    @Override public void setEnableUnifiedFactory(boolean enable) { unifiedFactory = enable; }
    /** The app reaches meetings through the RcvUiFactory controllers; the module's own service is not served. */
    @Override public IRcvMeetingService getMeetingService() { return null; }

    /** The app's or the OS's platform, version id and version, as the start set them. */
    static final class AppInfo extends IRmxAppInfo {
        private String platformId, version;
        private long versionId;
        @Override public String getPlatformId() { return platformId; }
        @Override public long getVersionId() { return versionId; }
        @Override public String getVersion() { return version; }
        @Override public void setPlatformId(String platformId) { this.platformId = platformId; }
        @Override public void setVersionId(long versionId) { this.versionId = versionId; }
        @Override public void setVersion(String version) { this.version = version; }
    }

    static final class OsInfo extends IRmxOsInfo {
        private String platformId, version;
        private long versionId;
        @Override public String getPlatformId() { return platformId; }
        @Override public long getVersionId() { return versionId; }
        @Override public String getVersion() { return version; }
        @Override public void setPlatformId(String platformId) { this.platformId = platformId; }
        @Override public void setVersionId(long versionId) { this.versionId = versionId; }
        @Override public void setVersion(String version) { this.version = version; }
    }
}
