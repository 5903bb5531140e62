/*
 * Acts as the process-wide source of platform services. A single lazily created instance is filled
 * by init from builder parameters: it creates one provider object per service and keeps the
 * providers the caller supplied, and the getters then return those same objects. The remaining
 * methods answer device and app queries directly from the default locale, the package manager, the
 * telephony service and the stored app info config. init must run before any getter, because the
 * fields stay null until then. A user agent provider has to be set after init, since init clears
 * it.
 */
package com.ixlevan.pal.impl;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ixlevan.pal.core.BackgroundModeBuilder;
import com.ixlevan.pal.core.IAccessibilityConfigProvider;
import com.ixlevan.pal.core.IBackgroundModeBuilder;
import com.ixlevan.pal.core.IDeviceCalendarEventsProvider;
import com.ixlevan.pal.core.IDeviceContactsProvider;
import com.ixlevan.pal.core.IDevicePermissionProvider;
import com.ixlevan.pal.core.IDownloaderProvider;
import com.ixlevan.pal.core.IFileStorageProvider;
import com.ixlevan.pal.core.IGlipUiUtil;
import com.ixlevan.pal.core.ILaunchdarkly;
import com.ixlevan.pal.core.ILocalizationProvider;
import com.ixlevan.pal.core.ILogUploadProvider;
import com.ixlevan.pal.core.IMultiPartRequestProvider;
import com.ixlevan.pal.core.INetworkProvider;
import com.ixlevan.pal.core.INetworkStatusProvider;
import com.ixlevan.pal.core.IOtherAppStateUtil;
import com.ixlevan.pal.core.IOutputConsole;
import com.ixlevan.pal.core.IPalFactory;
import com.ixlevan.pal.core.IPubNubNotificationClient;
import com.ixlevan.pal.core.ISeganalytics;
import com.ixlevan.pal.core.ITimerScheduler;
import com.ixlevan.pal.core.IUploaderProvider2;
import com.ixlevan.pal.core.IUserAgentProvider;
import com.ixlevan.pal.core.NetworkGatewayTraffic;
import com.ixlevan.pal.core.XApplicationTarget;
import com.ixlevan.pal.impl.accessibility.AccessibilityConfigProvider;
import com.ixlevan.pal.impl.analytics.LaunchDarklyImpl;
import com.ixlevan.pal.impl.analytics.SegmentAnalyticsImpl;
import com.ixlevan.pal.impl.backgroundtask.BackgroundTaskWrapperBuilder;
import com.ixlevan.pal.impl.calendar.DeviceCalendarEventsProviderImpl;
import com.ixlevan.pal.impl.contact.DeviceContactsProviderImpl;
import com.ixlevan.pal.impl.network.MultiPartRequestProviderImpl;
import com.ixlevan.pal.impl.network.NetworkProviderImpl;
import com.ixlevan.pal.impl.network.NetworkStatusProviderImpl;
import com.ixlevan.pal.impl.pubnub.PubNubNotificationClient;
import com.ixlevan.pal.impl.upload.LogUploaderProviderImpl;
import com.ixlevan.pal.impl.upload.UploadProvider2Impl;
import com.ixlevan.pal.impl.utils.CPUUtil;
import com.ixlevan.pal.impl.utils.GlipUiUtilImpl;
import com.ixlevan.pal.impl.utils.NetworkUtil;
import com.ixlevan.pal.impl.utils.OtherAppStateUtil;
import com.ixlevan.pal.impl.utils.UserAgentUtil;

import java.util.Locale;

public class PalFactoryImpl extends IPalFactory {

	private Context                         mAppContext;

	private IFileStorageProvider            mFileStorageProvider;
	private INetworkProvider                mNetworkProvider;
	private INetworkStatusProvider          mNetworkStatusProvider;
	private IOutputConsole                  mOutputConsole;
	private ITimerScheduler                 mTimerSchedulerImpl;
	/**
	 * Second scheduler, backed by a thread pool; it is separate from the Timer-based scheduler
	 * held above.
	 */
	private ITimerScheduler                 mRcvTimerSchedulerImpl;
	private IDownloaderProvider             mDownloaderProvider;
	private IUploaderProvider2				mUploadProvider2;
	private ISeganalytics                   mSegAnalytics;
	private IBackgroundModeBuilder          mBackgroundModeBuilder;
	private AppInfoConfig                   mAppInfoConfig;
	private IMultiPartRequestProvider       mMultiPartRequestProvider;
	private ILogUploadProvider              mLogFileUploader;
	private IDevicePermissionProvider       mDevicePermissionProvider;
	private IGlipUiUtil                     mPlatformUtil;
	private IDeviceContactsProvider         mDeviceContactsProvider;
	private IDeviceCalendarEventsProvider   mDeviceCalendarEventsProvider;
	private ILocalizationProvider           mLocalizationProvider;
	private IAccessibilityConfigProvider    mAccessibilityConfigProvider;
	private TaskTrackConfig                 mTaskTrackConfig;

	private XApplicationTarget mAppTarget;
	private ILaunchdarkly mLaunchdarkly;
	private IPubNubNotificationClient mPubNubNotificationClient;
	private IOtherAppStateUtil mOtherAppStateUtil;

	/**
	 * Optional; while it is null, the user agent is built without a brand name.
	 */
	private IUserAgentProvider m_userAgentProvider = null;

	/**
	 * Holder idiom: the instance is created when getInstance first touches this class, and JVM
	 * class initialization makes that creation happen once even with concurrent callers.
	 */
	private static class InstanceHolder {
		private static PalFactoryImpl mInstance = new PalFactoryImpl();

	}
	public static PalFactoryImpl getInstance() {
		return InstanceHolder.mInstance;
	}

	/**
	 * Private, so getInstance is the only way to obtain the factory.
	 */
	private PalFactoryImpl() {

	}

	/**
	 * Package-private and returns this, so PalBuilder can chain it straight into setPalFactory.
	 * Each call replaces every field with new objects, so references the getters returned earlier
	 * keep pointing at the previous providers.
	 */
	PalFactoryImpl init(PalBuilder.Params params) {
		mAppContext                     = params.getAppContext();
		mFileStorageProvider			= new FileStorageProviderImpl(params.getAppContext());
		mNetworkProvider                = new NetworkProviderImpl();
		mNetworkStatusProvider          = new NetworkStatusProviderImpl(params.getAppContext());
		mOutputConsole                  = new OutputConsoleImpl();
		mTimerSchedulerImpl             = new TimerSchedulerImpl();
		mRcvTimerSchedulerImpl			= new TimerSchedulerAdvanceImpl();
		mDownloaderProvider             = new DownloaderProviderImpl();
		// The preload provider is attached after construction; a null value from Params is passed
		// through unchanged.
		mDownloaderProvider.setPreloadProvider(params.getPreloadProvider());
		mUploadProvider2                = new UploadProvider2Impl(params.getAppContext(),params.getUploadNotificationConfig());
		mSegAnalytics                   = new SegmentAnalyticsImpl(params.getAppContext());
		mBackgroundModeBuilder          = new BackgroundTaskWrapperBuilder(params.getAppContext());
		mMultiPartRequestProvider       = new MultiPartRequestProviderImpl();
		mLogFileUploader                = new LogUploaderProviderImpl(params.getAppContext());
		mDevicePermissionProvider       = new DevicePermissionProviderImpl(params.getAppContext());
		// Publishes the background mode builder globally as soon as it exists, before the
		// remaining providers are built.
		BackgroundModeBuilder.setBackgroundModeBuilder(mBackgroundModeBuilder);
		mPlatformUtil                   = new GlipUiUtilImpl(params.getAppContext(), params.getAppEnv());
		mDeviceContactsProvider         = new DeviceContactsProviderImpl(params.getAppContext());
		mDeviceCalendarEventsProvider   = new DeviceCalendarEventsProviderImpl(params.getAppContext(), params.getJoinNowAlarmsHandler());
		mLocalizationProvider           = params.getLocalizationProvider();
		mAccessibilityConfigProvider    = new AccessibilityConfigProvider(params.getAppContext());
		mAppTarget                      = params.getAppTarget();
        mAppInfoConfig                  = params.getAppInfoConfig();
        mTaskTrackConfig                = params.getTaskTrackConfig();
        // Casts the context to Application, so Params must carry the application context or this
        // line throws ClassCastException.
        mLaunchdarkly                   = new LaunchDarklyImpl((Application) mAppContext);
        mPubNubNotificationClient       = new PubNubNotificationClient();
        mOtherAppStateUtil              = new OtherAppStateUtil(params.getAppContext());
        // Clears any provider set by an earlier setUserAgentProvider, so the provider must be set
        // again after each init.
        m_userAgentProvider             = null;
        return this;
    }

    @Override
    public IGlipUiUtil getGlipUiUtil(){return mPlatformUtil;}

    @Override
    public IAccessibilityConfigProvider getAccessibilityConfigProvider() {
        return mAccessibilityConfigProvider;
    }

    public TaskTrackConfig getTaskTrackConfig() {
        return mTaskTrackConfig;
    }

	@Override
	public INetworkProvider getNetworkProvider() {
		return mNetworkProvider;
	}

	public ILogUploadProvider getLogUploadProvider() {
		return mLogFileUploader;
	}

	@Override
	public IFileStorageProvider getFileStorageProvider() {
		return mFileStorageProvider;
	}

	@Override
	public INetworkStatusProvider getNetworkStatusProvider() {
		return mNetworkStatusProvider;
	}

	@Override
	public IDeviceContactsProvider getDeviceContactsProvider() {
		return mDeviceContactsProvider;
	}

	@Override
	public IDeviceCalendarEventsProvider getDeviceCalendarEventsProvider() {
	    return mDeviceCalendarEventsProvider;
    }

	@Override
	public ILocalizationProvider getLocalizationProvider() {
		return mLocalizationProvider;
	}

	@Override
	public String getOsName() {
		return UserAgentUtil.getOsName();
	}

	@Override
	public String getOsVersion() {
		return UserAgentUtil.getOsVersion();
	}

	/**
	 * Passes the provider's brand name when a provider is set and null otherwise; in both cases
	 * the version details come from the stored app info config.
	 */
	@Override
	public String getUserAgent() {
        if(m_userAgentProvider != null){
            return UserAgentUtil.getUserAgent(mAppContext, mAppInfoConfig,m_userAgentProvider.getBrandName());
        }else {
            return UserAgentUtil.getUserAgent(mAppContext, mAppInfoConfig,null);

        }
	}

	public IOutputConsole getOutputConsole() {
		return mOutputConsole;
	}

	@Override
	public ITimerScheduler getTimerScheduler() {
		return mTimerSchedulerImpl;
	}

	@Override
	public ITimerScheduler getRcvTimerScheduler() {
		return mRcvTimerSchedulerImpl;
	}

	@Override
	public IDownloaderProvider getDownloadProvider() {
		return mDownloaderProvider;
	}

	@Override
	public IUploaderProvider2 getUploaderProvider2() {
		return mUploadProvider2;
	}

	@Override
	public ISeganalytics getSEGAnalytics() {
		return mSegAnalytics;
	}

	@Override
	public String getAppShortVersion() {
		// These delegates assume mAppInfoConfig is non-null. Params supplies a default, but
		// setting it to null there makes these calls throw NullPointerException.
		return mAppInfoConfig.getAppShortVersion();
	}

	public long getAppVersionCode() {
		return mAppInfoConfig.getVersionCode();
	}

	@Override
	public long getAppBuildNumber() {
 		return mAppInfoConfig.getAppBuildNumber();
	}

	@Override
	public String getAppName() {
		return mAppInfoConfig.getAppName();
	}

	@Override
	public String getAppInformation() {
        // Joins version name and revision; for example, "2.1.0" and "r42" give "2.1.0/(r42)".
        return mAppInfoConfig.getVersionName() + "/(" + mAppInfoConfig.getRevision() + ")";
    }

	@Override
	public String getPreferredLanguage() {
		// Full locale string such as "en_US", unlike the separate country, language and script
		// getters below.
		return Locale.getDefault().toString();
	}

	public double getCPUUsage() {
		return CPUUtil.getCpuUsage();
	}

	public NetworkGatewayTraffic getNetworkTraffic() {
		return NetworkUtil.getNetworkTraffic();
	}

	@Override
	public boolean hasNativeRingOutModule() {
		// From API 22 on, the answer is whether the device declares the telephony feature. Earlier
		// releases instead ask the telephony service whether it reports any phone type.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
			return mAppContext.getPackageManager().hasSystemFeature
					(PackageManager.FEATURE_TELEPHONY);
		}

		TelephonyManager telephonyManager = ((TelephonyManager)mAppContext
				.getSystemService(Context.TELEPHONY_SERVICE));
		// The null check covers a device that has no telephony service at all.
		return telephonyManager != null && telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
	}

	@Override
	public boolean enableSubscribeInboundMessageEvent() {
		return false;
	}

	@Override
	public String getStackTrace() {
		return "";
	}

	@Override
	public IMultiPartRequestProvider getMultiPartRequestProvider() {
		return mMultiPartRequestProvider;
	}

	@Override
	public String getTransportType() {
		// Fixed strings describing the push transport and certificate type; neither depends on
		// device state.
		return "RC/GCM";
	}

	@Override
	public String getCertificateType() {
		return "/android";
	}
	@Override
	public String getBundleId() {
		String s = mAppContext.getPackageName();
	    // Falls back to a fixed package name only when the context reports a null or empty one.
	    return TextUtils.isEmpty(s) ? "com.selvedex.mobile" : s;
	}

	@Override
	public String getDeviceCountryCode() {
		// Region code of the default locale, such as "US"; it is empty when the locale has no
		// region.
		return Locale.getDefault().getCountry();
	}

	public String getDeviceLanguageCode() {
		return Locale.getDefault().getLanguage();
	}

	public String getDeviceLanguageScriptCode() {
		// Script subtag such as "Latn"; it is often empty, because many default locales omit it.
		return Locale.getDefault().getScript();
	}

	@Override
	public boolean isMissedCallEventWithAlert() {
		return false;
	}

	@Override
	public IDevicePermissionProvider getDevicePermissionProvider() {
		return mDevicePermissionProvider;
	}

    @Override
    public boolean isControllerMode() {
        // Each mode covers two targets. A null or any other target makes both checks false, so
        // isRemoteCalendar then returns false.
        return mAppTarget == XApplicationTarget.ROOMS_CONTROLLER || mAppTarget == XApplicationTarget.AVAYA_ROOMS_CONTROLLER;
    }

    @Override
    public boolean isHostMode() {
        return mAppTarget == XApplicationTarget.ROOMS_HOST || mAppTarget == XApplicationTarget.AVAYA_ROOMS_HOST;
    }

    @Override
    public boolean isRemoteCalendar() {
        // True for the four room targets only.
        return isControllerMode() || isHostMode();
    }

    @Override
    public ILaunchdarkly getLaunchdarkly(){
        return mLaunchdarkly;
    }

    @Override
    public IPubNubNotificationClient getPubNubNotificationClient(){
        return mPubNubNotificationClient;
    }

    @Override
    public IOtherAppStateUtil getOtherAppStateUtil() {
        return mOtherAppStateUtil;
    }

    @Override
    public XApplicationTarget getApplicationTarget() {
        return mAppTarget;
    }
    @Override
    public void setUserAgentProvider(IUserAgentProvider provider) {
        // Must be called after init, because init resets this field to null.
        m_userAgentProvider = provider;
    }
}
