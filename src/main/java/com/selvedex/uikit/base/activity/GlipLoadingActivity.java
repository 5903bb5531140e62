/*
 * Shows a loading dialog without an app bar on create, unless the intent carries CANCELED=true,
 * and finishes when a later intent carries that flag. Back press finishes the activity only when
 * the starting intent had CANCELABLE=true.
 */
package com.selvedex.uikit.base.activity;

import android.content.Intent;
import android.os.Bundle;

public class GlipLoadingActivity extends BaseActivity {

    private boolean cancelable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!finishIfCanceled(getIntent())) {
            showLoading();
        }
    }

    @Override
    protected void handleIntent(final Intent intent) {
        super.handleIntent(intent);
        // Read inside BaseActivity.onCreate, before onCreate here checks for cancellation.
        cancelable = intent.getBooleanExtra("CANCELABLE", false);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        finishIfCanceled(intent);
    }

    private boolean finishIfCanceled(final Intent intent) {
        if (intent != null && intent.getBooleanExtra("CANCELED", false)) {
            finish();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Without cancelable, back press does nothing because super is not called.
        if (cancelable) {
            finish();
        }
    }

    @Override
    protected int getAppBarLayoutId() {
        return 0;
    }
}
