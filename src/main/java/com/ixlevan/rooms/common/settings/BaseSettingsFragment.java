package com.ixlevan.rooms.common.settings;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selvedex.tracking.event.TrackingEvent;
import com.selvedex.provider.ProviderHolder;
import com.selvedex.uikit.base.LoadingView;
import com.selvedex.uikit.base.activity.BaseActivity;
import com.selvedex.uikit.base.analytics.AnalyticsTracker;
import com.selvedex.uikit.base.analytics.ExtendedTrackingEvent;
import com.selvedex.uikit.base.fragment.VisibilityTracker;
import com.ixlevan.rooms.common.runtime.AppUtil;

/**
 * Base settings fragment
 */
public abstract class BaseSettingsFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener, LoadingView, VisibilityTracker.VisibilityListener {

    //
    // Visibility state tracking
    //

    private VisibilityTracker presenter = new VisibilityTracker(this, this);

    /**
     * Subclasses override this to opt into back navigation; the base default is off.
     */
    public boolean isBackNavigationEnabled() {
        return false;
    }

    /**
     * The host-started event is reported after the superclass call so the tracker sees a fully
     * created fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // report host started
        presenter.onHostStarted();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String s) {
        // Inflates the XML from getPreferenceXmlResId, with s as the root key passed through
        // unchanged.
        setPreferencesFromResource(getPreferenceXmlResId(), s);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the superclass has built the list, so the recycler returned by getListView() exists
        // when animations are cleared.
        disableRecyclerAnimations();
    }

    public abstract int getPreferenceXmlResId();

    @Override
    public boolean onPreferenceChange(Preference preference, Object o) {
        final Context context = getContext();
        return AppUtil.checkNetwork(context);
    }

    @Override
    public boolean isAlive() {
        return isAdded();
    }

    private void disableRecyclerAnimations() {
        final RecyclerView recyclerView = getListView();
        if (recyclerView != null) {
            // A null item animator stops change animations on rebind, and the null drawable
            // removes row dividers.
            recyclerView.setItemAnimator(null);
            setDivider((Drawable) null);
        }
    }

    //
    // Visibility delegation
    //

    @Override
    public void setMenuVisibility(boolean isVisible) {
        super.setMenuVisibility(isVisible);
        // The superclass runs first, then parent visibility is forwarded to the tracker, which may
        // then call onVisibilityChanged.
        presenter.onParentVisibilityChanged(isVisible);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        presenter.setHiddenState(hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // report host destroyed
        presenter.onHostDestroyed();
    }

    //
    // Tracking events
    //

    public ExtendedTrackingEvent buildToolbarConfig() {
        // Only fragments implementing ProviderHolder with a non-null config yield an event;
        // otherwise the result is null.
        if (!(this instanceof ProviderHolder)) {
            return null;
        }
        final TrackingEvent config = ((ProviderHolder) this).getProvider();
        if (config == null) {
            return null;
        }
        return new ExtendedTrackingEvent(config.getEndpoint(), config.getName());
    }

    public void trackExtendedEvent(ExtendedTrackingEvent event) {
        AnalyticsTracker.trackExtendedEvent(event);
    }

    //
    // VisibilityListener implementation
    //

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        if (isVisible) {
            // Fires on each transition to visible; the event may be null when no tracking config
            // exists.
            trackExtendedEvent(buildToolbarConfig());
        }
    }

    @Override
    public void attachVisibilityTracker(VisibilityTracker parentTracker) {
        presenter.setParentTracker(parentTracker);
    }

    //
    // Loading delegation
    //

    @Override
    public void showLoading() {
        // Loading is shown only when hosted by a BaseActivity; any other host makes this a no-op.
        final FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoading();
        }
    }

    @Override
    public void hideLoading() {
        final FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideLoading();
        }
    }

    public Preference findPreferenceByResId(int resId) {
        return findPreference(getString(resId));
    }
}
