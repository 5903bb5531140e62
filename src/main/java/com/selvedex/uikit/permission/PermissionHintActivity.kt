/*
 * Shows a hint screen explaining a missing permission, built from HintData passed in the launching
 * Intent. The screen's only action sends the user to the app settings and closes the screen.
 */
package com.selvedex.uikit.permission

import android.os.Bundle
import android.view.View
import com.selvedex.uikit.R
import com.selvedex.uikit.base.activity.BaseActivity
import com.selvedex.uikit.util.AppSettings
import com.selvedex.uikit.view.EmptyView

class PermissionHintActivity : BaseActivity() {
    private lateinit var emptyView: EmptyView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permission_hint)
        emptyView = findViewById<EmptyView>(R.id.empty_view)!!
        // The activity finishes right after opening settings, so returning from settings does not
        // land back on this hint.
        emptyView.setButtonClickListener {
            AppSettings.openAppSettings(this)
            finish()
        }
        emptyView.visibility = View.VISIBLE

        // If the extra is absent or the Intent is null, the view keeps its layout defaults and the
        // title is left unchanged.
        val hintData = intent?.getSerializableExtra(KEY_HINT_DATA) as HintData?
        hintData?.let {
            title = it.title
            emptyView.setImageResource(it.image)
            emptyView.setTitle(it.hintTitle)
            emptyView.setContent(it.description)
        }
    }

    companion object {
        private const val KEY_HINT_DATA = "MODEL"
    }
}
