/*
 * Shows a WebViewFragment for a URI passed as intent data, with the title and analytics screen
 * name passed as extras. The static starters pack WebViewParams into an intent. onCreate reads the
 * intent into url and screenName before adding the fragment, because createFragment builds from
 * url. The WebView callbacks do nothing, and those that return a value return false.
 */
package com.selvedex.uikit.base.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.selvedex.uikit.R;
import com.selvedex.uikit.base.analytics.ExtendedTrackingEvent;
import com.selvedex.uikit.base.fragment.WebViewFragment;
import com.selvedex.uikit.base.fragment.WebViewParams;

public class WebViewActivity extends BaseActivity implements WebViewFragment.WebViewCallbacks {
    /**
     * Stays empty when the intent has no data; the fragment is built with whatever value it holds.
     */
    private String url = "";

    private String screenName;

    public static boolean startWithParams(final Context context, final Uri uri, final WebViewParams params) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.setData(uri);
        intent.putExtra("TITLE", params.getTitle());
        intent.putExtra("SCREEN_NAME", params.getScreenName());
        context.startActivity(intent);
        // Returns true whenever startActivity returns without throwing.
        return true;
    }

    public static void start(final Context context, final Uri uri, final String title, final String screenName) {
        WebViewParams params = new WebViewParams();
        params.setTitle(title);
        params.setScreenName(screenName);

        startWithParams(context, uri, params);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHomeEnabled(true);
        setContentView(R.layout.activity_web_view);
        readIntent();

        // On recreation the fragment manager restores the existing fragment, so a new one is added
        // only on first creation.
        if (savedInstanceState == null) {
            addFragment();
        }
    }

    protected final void addFragment() {
        // Uses replace, so any fragment already in fragment_container is swapped out rather than
        // stacked.
        getSupportFragmentManager().beginTransaction().
                replace(R.id.fragment_container, createFragment()).commit();
    }

    protected Fragment createFragment() {
        return new WebViewFragment
                .Builder(url).build();
    }

    @Override
    public Fragment getCurrentFragment() {
        // Lets BaseActivity.onBackPressed check this fragment's custom toolbar state.
        return getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Override
    public ExtendedTrackingEvent getTrackingEvent() {
        ExtendedTrackingEvent event = super.getTrackingEvent();
        // With no provider event and a non-empty screen name, falls back to an "Authentication"
        // event named after the screen; otherwise it returns the base result, which may be null.
        return event == null && !TextUtils.isEmpty(screenName)
                ? new ExtendedTrackingEvent("Authentication", screenName)
                : event;
    }

    @Override
    public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        return false;
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
    }

    @Override
    public boolean onCreateWindow(final WebView view, final boolean isDialog, final boolean isUserGesture, final Message resultMsg) {
        return false;
    }

    protected void readIntent() {
        String title = null;
        String name = null;
        Uri data = null;
        Intent intent = getIntent();
        if (intent != null) {
            data = intent.getData();
            title = intent.getStringExtra("TITLE");
            name = intent.getStringExtra("SCREEN_NAME");
        }
        if (data != null) {
            url = data.toString();
        }
        screenName = name;

        // BaseActivity.handleIntent has already applied the same TITLE extra; an empty or missing
        // title leaves the current title as it is.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }
}
