/*
 * Callbacks an activity invokes when it starts and when it stops.
 */
package com.selvedex.uikit.base.activity;

public interface ActivityLifecycleListener {

    void onActivityStart();
    void onActivityStop();
}
