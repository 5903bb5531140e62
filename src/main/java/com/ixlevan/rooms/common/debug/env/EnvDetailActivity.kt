/*
 * Screen for adding, updating or duplicating one environment entry, built on a pager of fragments
 * that the activity wires together. onCreate reads the id and type code from the intent and
 * derives an edit mode from them. Only after that does it build the pager, toolbar title and tabs,
 * since all of them depend on the mode; the tabs must come after the pager so they link to its
 * adapter. The activity relays data between pages: saved environment text goes to the adapter's
 * edit fragment, and edited JSON goes to its list fragment. Fragments can switch the screen
 * between editing, which shows the tabs and allows swiping, and read-only, which hides the tabs
 * and locks the pager.
 */
package com.ixlevan.rooms.common.debug.env

import com.ixlevan.rooms.common.R
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.selvedex.widgets.viewpage.NonSwipeableViewPager
import com.google.android.material.tabs.TabLayout
import com.ixlevan.rooms.common.debug.env.EnvEditMode.ADD
import com.ixlevan.rooms.common.debug.env.EnvEditMode.DUPLICATE
import com.ixlevan.rooms.common.debug.env.EnvEditMode.UPDATE

class EnvDetailActivity : AppCompatActivity(), EditEnvFragment.EnvSaveCallback,
    EditEnvFragment.EditModeListener, EnvEditFragment.EnvEditListener {

    private var pagerAdapter: EnvPagerAdapter? = null
    private var mode: EnvEditMode = UPDATE
    /**
     * -1 means the intent carried no environment id, and resolveMode turns that into ADD.
     */
    private var envId: Long = -1L
    private var envType: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.env_detail_activity)

        readIntentExtras()
        resolveMode()
        setupPager()
        setupToolbar()
        setupTabs()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            // The toolbar's up arrow behaves exactly like the system back button.
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onEnvSaved(envText: String) {
        // Does nothing if the adapter or its edit fragment is null.
        pagerAdapter?.editFragment?.setEditJson(envText)
    }

    override fun onEnvEdited(envJson: String) {
        pagerAdapter?.listFragment?.saveEnv(envJson)
    }

    override fun onEditingEnabled() {
        findViewById<TabLayout>(R.id.envTabs)!!.visibility = View.VISIBLE
        findViewById<NonSwipeableViewPager>(R.id.envViewPager)!!.swipingEnabled = true
    }

    override fun onReadOnlyEnabled() {
        findViewById<TabLayout>(R.id.envTabs)!!.visibility = View.GONE
        findViewById<NonSwipeableViewPager>(R.id.envViewPager)!!.swipingEnabled = false
    }

    private fun readIntentExtras() {
        intent?.let {
            envId = it.getLongExtra("edited_env_id", -1L)
            envType = it.getIntExtra("edit_env_type_code", 1)
        }
    }

    private fun resolveMode() {
        // No id means a new environment; type code 2 copies an existing one
        mode = when {
            // Example: id -1 gives ADD whatever the type code; id 42 with code 2 gives DUPLICATE;
            // id 42 with code 1 or any other code gives UPDATE.
            envId == -1L -> ADD
            envType == 2 -> DUPLICATE
            else -> UPDATE
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.envToolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val title = findViewById<TextView>(R.id.envText)!!
        title.text = when (mode) {
            UPDATE -> getString(R.string.updateEnvTitle)
            ADD -> getString(R.string.addEnvTitle)
            DUPLICATE -> getString(R.string.duplicateEnvTitle)
        }
    }

    private fun setupPager() {
        val pager = findViewById<NonSwipeableViewPager>(R.id.envViewPager)!!
        pagerAdapter = EnvPagerAdapter(this, supportFragmentManager, envId, mode)
        pager.adapter = pagerAdapter
        // A duplicate starts with swiping off, and setupTabs hides its tabs. This matches the
        // state that onReadOnlyEnabled produces.
        pager.swipingEnabled = mode != DUPLICATE
    }

    private fun setupTabs() {
        val tabs = findViewById<TabLayout>(R.id.envTabs)!!
        tabs.setupWithViewPager(findViewById<NonSwipeableViewPager>(R.id.envViewPager)!!)
        tabs.visibility = if (mode == DUPLICATE) View.GONE else View.VISIBLE
    }

    companion object
}
