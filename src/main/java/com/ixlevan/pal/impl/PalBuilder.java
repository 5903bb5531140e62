/*
 * Sets up the platform layer once per process. Callers fill a Params object through chained
 * setters and pass it to initialize. initialize builds the factory singleton from those values and
 * registers it together with a thread model builder. Loading the class also loads a native
 * library, so that library is in place before any factory call.
 */
package com.ixlevan.pal.impl;

import android.content.Context;

import com.ixlevan.pal.core.ILocalizationProvider;
import com.ixlevan.pal.core.IPreloadProvider;
import com.ixlevan.pal.core.PalFactoryBuilder;
import com.ixlevan.pal.core.ThreadModelBuilder;
import com.ixlevan.pal.core.XApplicationTarget;
import com.ixlevan.pal.impl.calendar.IJoinNowAlarmsHandler;
import com.ixlevan.pal.impl.threadmodel.ThreadModelBuilderImpl;

import java.util.HashMap;

import net.gotev.uploadservice.UploadNotificationConfig;

public class PalBuilder {

	/**
	 * Chainable holder for startup inputs. Each setter stores its argument as given and returns
	 * this; nothing is checked until the factory reads the values during initialize.
	 */
	public static class Params {
		/**
		 * The factory casts this value to Application, so it must be the application context and
		 * not, for example, an activity.
		 */
		private Context mAppContext;
		private IPreloadProvider mPreloadProvider;
		private ILocalizationProvider mLocalizationProvider;
		private String mAppEnv;
		private UploadNotificationConfig mUploadNotificationConfig;
		private IJoinNowAlarmsHandler mJoinNowAlarmsHandler;
		private HashMap<String, Integer> mStringMapResource;
        /**
         * Default used when the caller never sets a target; the factory's controller and host mode
         * checks read this value.
         */
        private XApplicationTarget mAppTarget =  XApplicationTarget.IXLEVAN_APP;
        /**
         * This non-null default matters because the factory reads version and name fields from it
         * without a null check.
         */
        private AppInfoConfig mConfig = new AppInfoConfig("RCAppMobile", "IxleVan", "N/A", 0, "N/A", "N/A", 0);
        private TaskTrackConfig mTaskTrackConfig;

		Context getAppContext() {
			return mAppContext;
		}
		public Params setAppContext(Context appContext) {
			this.mAppContext = appContext;
			return this;
		}

		IPreloadProvider getPreloadProvider() {
			return mPreloadProvider;
		}
		public Params setPreloadProvider(IPreloadProvider mPreloadProvider) {
			this.mPreloadProvider = mPreloadProvider;
			return this;
		}
		ILocalizationProvider getLocalizationProvider() {
			return mLocalizationProvider;
		}
		public Params setLocalizationProvider(ILocalizationProvider localizationProvider) {
			this.mLocalizationProvider = localizationProvider;
			return this;
		}

		String getAppEnv() {
			return mAppEnv;
		}
		public Params setAppEnv(String appEnv) {
			this.mAppEnv = appEnv;
			return this;
		}
		UploadNotificationConfig getUploadNotificationConfig() {
			return mUploadNotificationConfig;
		}
		public Params setUploadNotificationConfig(UploadNotificationConfig mUploadNotificationConfig) {
			this.mUploadNotificationConfig = mUploadNotificationConfig;
			return this;
		}
		IJoinNowAlarmsHandler getJoinNowAlarmsHandler() {
			return mJoinNowAlarmsHandler;
		}
		public Params setJoinNowAlarmsHandler(IJoinNowAlarmsHandler joinNowAlarmsHandler) {
			this.mJoinNowAlarmsHandler = joinNowAlarmsHandler;
			return this;
		}
		public Params setStringMapResource(HashMap<String, Integer> stringMapResource) {
			this.mStringMapResource = stringMapResource;
			return this;
		}
		public HashMap<String, Integer> getStringMapResource(){
			return this.mStringMapResource;
		}

        public XApplicationTarget getAppTarget(){
            return mAppTarget;
        }

        public Params setAppTarget(XApplicationTarget mAppTarget) {
            this.mAppTarget = mAppTarget;
            return this;
        }

        public AppInfoConfig getAppInfoConfig(){
            return mConfig;
        }

        public Params setAppInfoConfig(AppInfoConfig config) {
            this.mConfig = config;
            return this;
        }

        public TaskTrackConfig getTaskTrackConfig(){
            return mTaskTrackConfig;
        }

        public Params setTaskTrackConfig(TaskTrackConfig taskTrackConfig) {
            this.mTaskTrackConfig = taskTrackConfig;
            return this;
        }
    }

	static {
		// Runs once, when the class is first initialized, so the native library is loaded before
		// initialize or any other member runs; if the library is missing, UnsatisfiedLinkError is
		// raised and the class cannot be used.
		System.loadLibrary("glipcorepal");
	}

	/**
	 * The factory is initialized and published before the thread model builder is registered.
	 * Calling this again re-runs init on the same singleton and replaces every provider it holds.
	 */
	public static void initialize(Params params) {
		PalFactoryBuilder.setPalFactory(PalFactoryImpl.getInstance().init(params));
		ThreadModelBuilder.setThreadModelBuilder(new ThreadModelBuilderImpl());
	}
}
