/*
 * Declares the contract a host platform implements to give the core its services and environment
 * facts. Most methods return a provider object, such as the console, the two timer schedulers,
 * storage, upload, network, notification, analytics or permission providers. The rest return
 * device, app and mode values as strings, numbers or booleans. Every method is abstract and the
 * class holds no fields, so all state lives in the implementation. An instance reaches the native
 * side through PalFactoryBuilder.setPalFactory and is read back with getPalFactory.
 */
package com.ixlevan.pal.core;

/**
 * PAL主服务接口 提供宿主环境信息,基础模块实现以及交叉业务回调
 */
public abstract class IPalFactory {
    /**
     * @return 获取输出控制台回调实现
     */
    public abstract IOutputConsole getOutputConsole();

    /**
     * @return 获取定时任务调度回调
     */
    public abstract ITimerScheduler getTimerScheduler();

    /**
     * @return 获取rcv 定时任务调度回调
     */
    public abstract ITimerScheduler getRcvTimerScheduler();

    /**
     * @return 获取文件管理模块回调
     */
    public abstract IFileStorageProvider getFileStorageProvider();

    /**
     * @return 获取数据上传URL连接回调模块
     */
    public abstract IUploaderProvider2 getUploaderProvider2();

    /**
     * @return 获取日志上传URL连接回调模块
     */
    public abstract ILogUploadProvider getLogUploadProvider();

    /**
     * @return 获取网络监测模块回调
     */
    public abstract INetworkStatusProvider getNetworkStatusProvider();

    /**
     * @return 获取网络请求能力回调模块
     */
    public abstract INetworkProvider getNetworkProvider();

    /**
     * @return 获取PubNub模块回调
     */
    public abstract IPubNubNotificationClient getPubNubNotificationClient();

    /**
     * @return 获取本地化信息模块回调
     */
    public abstract ILocalizationProvider getLocalizationProvider();

    /**
     * @return 获取本地数据分析实现模块回调
     */
    public abstract ISeganalytics getSEGAnalytics();

    /**
     * @return 获取本地Launchdarkly功能开关模块回调实现
     */
    public abstract ILaunchdarkly getLaunchdarkly();

    /**
     * @return 获取本地D/L UI handler实现
     */
    public abstract IGlipUiUtil getGlipUiUtil();

    /**
     * @return 获取网关流量统计
     */
    public abstract NetworkGatewayTraffic getNetworkTraffic();

    /**
     * The only method here that takes an argument and returns nothing: the host is given an
     * IUserAgentProvider, whose getBrandName supplies a brand name.
     */
    public abstract void setUserAgentProvider(
            IUserAgentProvider userAgentProvider);

    /**
     * Returns the user agent as a finished string rather than as a provider object.
     */
    public abstract String getUserAgent();

    /**
     * @return 获取IMG下载能力回调模块
     */
    public abstract IDownloaderProvider getDownloadProvider();

    public abstract IMultiPartRequestProvider getMultiPartRequestProvider();

    // ---------------------------Device Method---------------------------------------

    /**
     * @return 获取宿主国家码
     */
    public abstract String getDeviceCountryCode();

    /**
     * @return 获取宿主本地语言
     */
    public abstract String getDeviceLanguageCode();

    /**
     * @return 获取宿主本地语言标记
     */
    public abstract String getDeviceLanguageScriptCode();

    /**
     * @return 获取宿主CPU状态
     */
    public abstract double getCPUUsage();

    /**
     * App name, OS name, OS version and bundle id are plain strings; PalOsName defines the OS
     * names "iOS" and "Android" as constants.
     */
    public abstract String getAppName();

    public abstract String getOsName();

    public abstract String getOsVersion();

    public abstract String getBundleId();

    /**
     * The build number is a long, while the short version below comes as a String.
     */
    public abstract long getAppBuildNumber();

    /**
     * @return 获取APPShortVersion
     */
    public abstract String getAppShortVersion();

    /**
     * The version code is a second long, separate from the build number.
     */
    public abstract long getAppVersionCode();

    // ---------------------------Telephon Method---------------------------------------

    /**
     * @return 获取电话宿主上下文状态位 是否Host端还是软电话
     */
    //传入是否是本地能力，或是桥接能力
    public abstract boolean isHostMode();

    /**
     * Controller mode is its own boolean; nothing in this class links it to host mode.
     */
    public abstract boolean isControllerMode();

    //是否开启RingOut
    public abstract boolean hasNativeRingOutModule();

    public abstract boolean enableSubscribeInboundMessageEvent();

    public abstract boolean isMissedCallEventWithAlert();

    public abstract boolean isRemoteCalendar();

    /**
     * @return 获取APP目标类型
     */
    //软电话或hybrid
    public abstract XApplicationTarget getApplicationTarget();

    /**
     * @return 获取宿主无障碍信息同步回调
     */
    public abstract IAccessibilityConfigProvider getAccessibilityConfigProvider();

    /**
     * @return 获取宿主设备联系人同步回调
     */
    public abstract IDeviceContactsProvider getDeviceContactsProvider();

    /**
     * @return 获取APP首选语言
     */
    public abstract String getPreferredLanguage();

    /**
     * Transport type is a free-form string, not an enum, so the implementation decides which
     * values it can hold.
     */
    public abstract String getTransportType();

    /**
     * @return 获取APP登陆证书类型
     */
    public abstract String getCertificateType();

    public abstract String getAppInformation();

    public abstract IDevicePermissionProvider getDevicePermissionProvider();

    /**
     * @return 获取本地日程同步回调
     */
    public abstract IDeviceCalendarEventsProvider getDeviceCalendarEventsProvider();

    // ---------------------------Extended Method---------------------------------------

    /**
     * @return 获取APP与宿主无关状态位
     */
    public abstract IOtherAppStateUtil getOtherAppStateUtil();

    /**
     * @return 获取APP堆栈信息
     */
    public abstract String getStackTrace();
}
