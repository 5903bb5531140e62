/*
 * Builds a shared root layout, adds an app bar and toolbar, and inflates subclass content into a
 * content container rather than replacing the whole view. onCreate runs in a fixed order: optional
 * transparent status bar, root layout, app bar, toolbar, container lookup, then the title from the
 * intent. Because of that order, subclasses that call setContentView after super.onCreate get
 * their layout placed in the container. It also manages a lazily created progress dialog and an
 * overlay stub, notifies one lifecycle listener, and sends a screen tracking event on each start.
 */
package com.selvedex.uikit.base.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.selvedex.tracking.event.ScreenEvent;
import com.selvedex.provider.ProviderHolder;
import com.selvedex.uikit.R;
import com.selvedex.uikit.base.AliveCheckable;
import com.selvedex.uikit.base.LoadingView;
import com.selvedex.uikit.base.analytics.AnalyticsTracker;
import com.selvedex.uikit.base.analytics.ExtendedTrackingEvent;
import com.selvedex.uikit.base.fragment.BaseFragment;
import com.selvedex.uikit.util.StatusBarUtils;
import com.selvedex.uikit.view.WindowProgressDialog;
import com.google.android.material.appbar.AppBarLayout;

public abstract class BaseActivity extends ThemeWrapBaseActivity implements AliveActivity, LoadingView, AliveCheckable {
    /**
     * True between showLoading and hideLoading; showOverlay checks it so the overlay is not shown
     * while the dialog is up.
     */
    private boolean loading;
    private ProgressDialog progressDialog;

    private ViewGroup contentContainer;
    private View overlayView;
    private AppBarLayout appBarLayout;
    private Toolbar toolbar;
    /**
     * Notified after super.onStart and before super.onStop; when it is null, no notification is
     * sent.
     */
    private ActivityLifecycleListener lifecycleListener;

    /**
     * @return a resource to use as the root layout of the activity
     */
    protected int getRootLayoutId() {
        return R.layout.activity_base;
    }

    /**
     * Return 0 or less to skip the app bar; setupAppBar then turns off fitsSystemWindows on the
     * root.
     */
    protected int getAppBarLayoutId() {
        return R.layout.app_bar_layout;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Applied before super.onCreate, so the window is set up before any layout is set.
        if (useTransparentStatusBar()) {
            StatusBarUtils.setTransparent(getWindow());
        }
        super.onCreate(savedInstanceState);
        // Calls super directly to skip the override below, which inflates into contentContainer,
        // and that container is not looked up yet.
        super.setContentView(getRootLayoutId());
        setupAppBar();
        setupToolbar();
        setupContentContainer();
        // Runs after the toolbar is installed as the action bar, so a title from the intent is
        // applied to it.
        handleIntent(getIntent());

    }

    @Override
    public void setContentView(int layoutResID) {
        // Subclass layouts become children of content_container and leave the root layout's app
        // bar and toolbar in place; before setupContentContainer runs, the parent passed here is
        // null.
        getLayoutInflater().inflate(layoutResID, contentContainer);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (lifecycleListener != null) {
            lifecycleListener.onActivityStart();
        }
        // Sent on every start, so coming back to the screen tracks it again; AnalyticsTracker
        // drops a null event.
        trackEvent(getTrackingEvent());
    }

    @Override
    protected void onStop() {
        if (lifecycleListener != null) {
            lifecycleListener.onActivityStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog that is still showing before the activity's window goes away.
        hideLoading();
        super.onDestroy();
    }

    /**
     * Checks that the current activity is neither destroyed nor finishing
     *
     * @return true if activity alive
     */
    @Override
    public boolean isAlive() {
        return !isDestroyed() && !isFinishing();
    }

    /**
     * Creating and showing progress dialog with loading message
     */
    @Override
    public void showLoading() {
        // Created once on first use and reused by later calls.
        if (progressDialog == null) {
            createProgressDialog();
        }
        progressDialog.show();
        loading = true;
    }

    public boolean useTransparentStatusBar() {
        return true;
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        loading = false;
    }

    public void showOverlay() {
        // Skipped while the loading dialog is up; the stub is inflated only on the first show,
        // because a ViewStub can be inflated once.
        if (!loading) {
            if (overlayView == null) {
                inflateOverlay();
            }
            overlayView.setVisibility(View.VISIBLE);
        }
    }

    public void hideOverlay() {
        if (overlayView != null) {
            overlayView.setVisibility(View.GONE);
        }
    }

    /**
     * Home button acts as back press
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // The base getCurrentFragment returns null, so only subclasses that override it can
        // intercept back. When the current fragment is a BaseFragment with a custom toolbar
        // enabled, the back press is swallowed entirely.
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof BaseFragment) {
            BaseFragment baseFragment = (BaseFragment) fragment;
            if (baseFragment.isCustomToolbarEnabled()) {
                return;
            }
        }
        super.onBackPressed();
    }

    public Fragment getCurrentFragment() {
        return null;
    }

    public ExtendedTrackingEvent getTrackingEvent() {
        // Only activities implementing ProviderHolder produce an event; for example, a provided
        // ScreenEvent with endpoint "E" and name "N" yields ExtendedTrackingEvent("E", "N")
        // carrying endPoint=Android.
        if (this instanceof ProviderHolder) {
            ScreenEvent providedEvent = ((ProviderHolder) this).getProvider();
            if (providedEvent != null) {
                return new ExtendedTrackingEvent(providedEvent.getEndpoint(), providedEvent.getName());
            }
        }
        return null;
    }

    public void trackEvent(ExtendedTrackingEvent event) {
        AnalyticsTracker.trackExtendedEvent(event);
    }

    public final AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    public final Toolbar getToolbar() {
        return toolbar;
    }

    public final void setHomeEnabled(boolean enabled) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(enabled);
            actionBar.setHomeButtonEnabled(enabled);
        }
    }

    protected void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // A string resource id in TITLE_ID wins over a literal TITLE; with neither extra, the
        // title is left unchanged.
        int titleId = intent.getIntExtra("TITLE_ID", 0);
        if (titleId != 0) {
            setTitle(getResources().getString(titleId));
        } else if (intent.hasExtra("TITLE")) {
            setTitle(intent.getStringExtra("TITLE"));
        }
    }

    private void setupAppBar() {
        int appBarId = getAppBarLayoutId();
        View root = findViewById(R.id.root_layout);
        // The app bar is inserted only into a CoordinatorLayout root, at index 0 so that it
        // precedes the other children.
        if (appBarId > 0 && root instanceof CoordinatorLayout) {
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) root;
            appBarLayout = (AppBarLayout) getLayoutInflater().inflate(appBarId, coordinatorLayout, false);
            coordinatorLayout.addView(appBarLayout, 0);
            coordinatorLayout.setFitsSystemWindows(true); //Adjust padding when system decor changed
        } else {
            root.setFitsSystemWindows(false); //Prevent root view padding
        }
    }

    protected void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // Up navigation is on whenever the layout has a toolbar; onOptionsItemSelected turns
            // its press into a back press.
            setHomeEnabled(true);
        }
    }

    private void setupContentContainer() {
        contentContainer = (ViewGroup) findViewById(R.id.content_container);
    }

    private void inflateOverlay() {
        overlayView = ((ViewStub) findViewById(R.id.overlay_stub)).inflate();
    }

    private void createProgressDialog() {
        // Indeterminate and not cancelable by back press or an outside touch, so only hideLoading
        // dismisses it.
        progressDialog = new WindowProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading_message));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }
}
