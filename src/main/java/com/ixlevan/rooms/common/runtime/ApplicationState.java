/*
 * Tracks whether the app has any started activity by keeping weak references to started activities
 * in insertion order. The set is maintained by lifecycle callbacks, which only arrive after
 * register is called. Start adds the activity and stop removes it, and both then recompute the
 * foreground flag, which is true while the set is nonempty. Each change of that flag is pushed to
 * weakly held listeners. findActivityOnDisplay reads the same set, newest first.
 */
package com.ixlevan.rooms.common.runtime;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.Display;

import com.selvedex.uikit.util.Logger2;
import com.ixlevan.rooms.common.loginsight.LogInsightActions;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

public class ApplicationState extends ActivityLifecycleAdapter {

    /**
     * Weak references let listeners be garbage collected without unregistering, and a collected
     * listener is skipped when notifying.
     */
    private HashSet<WeakReference<Listener>> listeners = new HashSet<>();
    public LinkedHashSet<WeakReference<Activity>> activities = new LinkedHashSet<>();

    private boolean foreground;

    private ApplicationState() {
    }

    /**
     * The holder class is initialized on the first getInstance call, so the single instance is
     * created lazily and only once, under JVM class initialization rules.
     */
    private static class SingletonHolder {
        private static final ApplicationState INSTANCE = new ApplicationState();
    }

    public static ApplicationState getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Without this call no callbacks arrive, so the set stays empty and isForeground stays false.
     */
    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public boolean isForeground() {
        return foreground;
    }

    private void updateForegroundState() {
        // Passing null prunes only cleared references, so an activity collected without a stop
        // callback cannot keep the app in the foreground.
        removeActivity(null);
        boolean newState = !activities.isEmpty();
        // Listeners hear only transitions: a second activity starting while one is already started
        // leaves foreground true and fires nothing.
        if (foreground != newState) {
            foreground = newState;
            notifyListeners();
        }
    }

    private void notifyListeners() {
        String logMessage = "Enter " + (foreground ? "foreground" : "background");
        Logger2.info("ApplicationState", "(ApplicationState.java:67) publishStateChange " + logMessage);

        for (WeakReference<Listener> ref : listeners) {
            if (ref.get() == null) continue;
            if (foreground) {
                ref.get().onForeground();
            } else {
                ref.get().onBackground();
            }
        }
    }

    public Activity findActivityOnDisplay(Context context) {
        if (activities == null || activities.size() <= 0) {
            return null;
        }
        // Copied to a list for index access; since LinkedHashSet keeps insertion order, counting
        // down from size - 1 checks the most recently started activity first.
        List<WeakReference<Activity>> listActivity = new LinkedList<>(activities);
        int size = listActivity.size();
        PrimaryDisplayFilter filter = new PrimaryDisplayFilter(context);
        for (int i = size - 1; i >= 0; i--) {
            Activity activity = listActivity.get(i).get();
            if (activity != null) {
                Display curDiplay = activity.getWindowManager().getDefaultDisplay();
                if (curDiplay == null) continue;
                if (filter.filterDisplay(curDiplay)) {
                    return activity;
                }
            }
        }
        return null;
    }

    public void addListener(Listener listener) {
        // WeakReference equality is identity, so the set cannot detect duplicates on its own; the
        // referents are compared here instead, as addActivity also does.
        for (WeakReference<Listener> ref : listeners) {
            if (ref.get() == listener) return;
        }

        listeners.add(new WeakReference<>(listener));
    }

    private void addActivity(Activity activity) {
        for (WeakReference<Activity> listener : activities) {
            if (listener.get() == activity) return;
        }

        activities.add(new WeakReference<>(activity));
    }

    private void removeActivity(Activity activity) {
        Iterator<WeakReference<Activity>> iter = activities.iterator();
        while (iter.hasNext()) {
            WeakReference<Activity> ref = iter.next();
            // Removes the matching activity and any cleared reference, and keeps live references
            // to other activities.
            if (ref.get() != null && ref.get() != activity) continue;
            iter.remove();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        String message = "Activity: " + activity;
        Logger2.debug("ApplicationState", "(ApplicationState.java:143) onActivityStarted " + message);
        addActivity(activity);
        updateForegroundState();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        String message = "Activity: " + activity;
        Logger2.debug("ApplicationState", "(ApplicationState.java:150) onActivityResumed " + message);
        LogInsightActions.logNamedPanelEvent(activity.getLocalClassName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        String message = "Activity: " + activity;
        Logger2.debug("ApplicationState", "(ApplicationState.java:156) onActivityPaused " + message);
        LogInsightActions.logNamedViewEvent(activity.getLocalClassName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        String message = "Activity: " + activity;
        Logger2.debug("ApplicationState", "(ApplicationState.java:162) onActivityStopped " + message);
        removeActivity(activity);
        // On a configuration change the activity is recreated and started again, so skipping the
        // update avoids a brief switch to background and back.
        if (!activity.isChangingConfigurations()) updateForegroundState();
    }

    public interface Listener {
        void onForeground();
        void onBackground();
    }
}
