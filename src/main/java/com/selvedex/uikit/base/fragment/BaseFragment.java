/*
 * Wraps the subclass view in a CoordinatorLayout root built in onCreateView and lazily adds a
 * content view to it, either by inflating a ViewStub with id content_view_stub or by appending a
 * default layout. Lifecycle callbacks, the user visible hint and menu visibility all feed a
 * VisibilityTracker whose listener is this fragment. Each change to visible sends the event from
 * buildActionBarConfig. Loading indicators and the toolbar title go through the host activity when
 * it is a BaseActivity.
 */
package com.selvedex.uikit.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.selvedex.tracking.event.TrackingEvent;
import com.selvedex.provider.ProviderHolder;
import com.selvedex.uikit.R;
import com.selvedex.uikit.base.AliveCheckable;
import com.selvedex.uikit.base.LoadingView;
import com.selvedex.uikit.base.activity.BaseActivity;
import com.selvedex.uikit.base.analytics.AnalyticsTracker;
import com.selvedex.uikit.base.analytics.ExtendedTrackingEvent;

import com.google.android.material.appbar.AppBarLayout;

public abstract class BaseFragment extends androidx.fragment.app.Fragment implements LoadingView, AliveCheckable,
        VisibilityTracker.VisibilityListener {

    /**
     * Created with this fragment as both host and listener, so its state changes call
     * onVisibilityChanged here.
     */
    private VisibilityTracker mVisibilityTracker = new VisibilityTracker(this, this);

    // The root layout that hosts all views in this fragment
    protected CoordinatorLayout rootLayout;

    // The view representing the actual content UI of this fragment.
    protected View contentView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // getArguments() is null when no arguments were set, so overrides of handleArguments must
        // accept null; the tracker is marked started only afterwards.
        handleArguments(getArguments());
        mVisibilityTracker.onHostStarted();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new root is built each time the view is created, so contentView from an earlier view
        // is reset here.
        contentView = null;
        rootLayout = new CoordinatorLayout(requireContext());
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The subclass view gets rootLayout as its container and is added at index 0, so a content
        // view appended later by ensureContentView sits above it.
        View view = createView(inflater, rootLayout, savedInstanceState);
        if (view != null) {
            rootLayout.addView(view, 0);
        }
        return rootLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        mVisibilityTracker.onHostResumed();
    }

    @Override
    public void onPause() {
        super.onPause();
        mVisibilityTracker.onHostPaused();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mVisibilityTracker.onHostDestroyed();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only hiding is handled: the toolbar title's end margin is set to
        // title_margin_end_nav_icon, and each missing piece ends the method quietly; showing again
        // leaves the margin as it is.
        if (hidden) {
            BaseActivity hostActivity = getHostActivity();
            if (hostActivity == null) {
                return;
            }

            AppBarLayout appBarLayout = hostActivity.getAppBarLayout();
            if (appBarLayout == null) {
                return;
            }

            View titleView = appBarLayout.findViewById(R.id.toolbar_title);
            if (titleView == null) {
                return;
            }

            ViewGroup.LayoutParams lp = titleView.getLayoutParams();
            if (lp instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) lp;
                flp.setMarginEnd(getResources().getDimensionPixelSize(R.dimen.title_margin_end_nav_icon));
                titleView.setLayoutParams(flp);
            }
        }
    }

    /**
     * Returns null unless this fragment implements ProviderHolder with a non-null provider; the
     * event copies that provider's endpoint and name.
     */
    public ExtendedTrackingEvent buildActionBarConfig() {
        if (this instanceof ProviderHolder) {
            TrackingEvent event = ((ProviderHolder) this).getProvider();
            if (event != null) {
                return new ExtendedTrackingEvent(event.getEndpoint(), event.getName());
            }
        }
        return null;
    }

    public void trackExtendedEvent(ExtendedTrackingEvent event) {
        AnalyticsTracker.trackExtendedEvent(event);
    }

    /**
     * This function is used to check whether the lifecycle of this fragment is invalid,
     * so that we don't execute the unexpected methods.
     *
     * @return true: the fragment is still valid to use, i.e. not released, attached to an activity.
     */
    @Override
    public boolean isAlive() {
        // getView() is null before onCreateView and after the view is destroyed, so a fragment
        // without a live view counts as not alive.
        return isAdded() && getActivity() != null && !getActivity().isFinishing() && getView() != null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // A hint that matches the tracker's current state fires no callback, because transitionTo
        // ignores unchanged states.
        super.setUserVisibleHint(isVisibleToUser);
        // The value is inverted and passed on as the hidden flag.
        mVisibilityTracker.setHiddenState(!isVisibleToUser);
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        // Before the tracker has started, only true is kept, as a pending show; false is dropped.
        mVisibilityTracker.onParentVisibilityChanged(visible);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (visible) {
            // Hidden transitions send nothing; whatever buildActionBarConfig returns is passed on,
            // null included.
            trackExtendedEvent(buildActionBarConfig());
        }
    }

    @Override
    public void attachVisibilityTracker(VisibilityTracker tracker) {
        // A child fragment's tracker calls this when it turns visible, and only the latest one is
        // kept; this fragment's later transitions are forwarded to it as parent visibility
        // changes.
        mVisibilityTracker.setParentTracker(tracker);
    }

    public void showContent() {
        ensureContentView();
        contentView.setVisibility(View.VISIBLE);
    }

    public void hideContent() {
        if (contentView != null) {
            // INVISIBLE keeps the layout space; nothing happens if no content view was ever
            // created.
            contentView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showLoading() {
        if (getHostActivity() != null) {
            getHostActivity().showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (getHostActivity() != null) {
            getHostActivity().hideLoading();
        }
    }

    public void finishHostActivity() {
        androidx.fragment.app.FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    protected BaseActivity getHostActivity() {
        return getActivity() instanceof BaseActivity ? (BaseActivity) getActivity() : null;
    }

    protected CoordinatorLayout getRootLayout() {
        return rootLayout;
    }

    protected void ensureContentView() {
        if (contentView == null) {
            // Needs onCreateView to have run, since rootLayout is null before it; a stub in the
            // subclass view is replaced by its layout, otherwise the default layout is appended.
            ViewStub viewStub = rootLayout.findViewById(R.id.content_view_stub);
            if (viewStub != null) {
                contentView = viewStub.inflate();
            } else {
                inflateContentView();
            }
        }
    }

    protected void inflateContentView() {
        // Inflated without attaching, then added below with fresh match-parent CoordinatorLayout
        // params.
        contentView = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_default_content_view, rootLayout, false);
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.addView(contentView, params);
    }

    public boolean isCustomToolbarEnabled() {
        return false;
    }

    protected void handleArguments(Bundle bundle) {

    }

    protected View createView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        // With this default null view, the root stays empty until ensureContentView appends the
        // default content layout.
        return null;
    }
}
