/*
 * A non-focusable, outside-touchable PopupWindow of fixed width that inflates the monitor panel
 * layout. It shows an OS release line, offers a confirm dialog before a deliberate crash, and
 * lists SettingItem rows through a lazily built MonitorEventAdapter. showEvents swaps the
 * adapter's list and only redraws while the popup is showing. dismiss is overridden to do nothing,
 * so only dismissPopup can close the window.
 */
package com.ixlevan.rooms.common.monitor.ui

import com.ixlevan.rooms.common.R
import android.content.Context
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selvedex.uikit.view.LifecycleAlertDialog
import com.ixlevan.rooms.common.monitor.SettingItem

class MonitorPopup(
    val context: Context,
    popupWidth: Int,
    textSize: Int
) : PopupWindow() {
    private val adapter by lazy {
        MonitorEventAdapter(textSize)
    }

    init {
        isOutsideTouchable = true
        isTouchable = true
        isFocusable = false
        setWidth(popupWidth)
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        contentView = View.inflate(context, R.layout.monitor_panel, null)
        val osTextView = contentView?.findViewById<TextView>(R.id.systemInfo)?.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        }
        // The OS release string fills the first placeholder of the format resource, and the second
        // argument is a fixed literal.
        osTextView?.setText(
            context.getString(R.string.systemInfoFormat, Build.VERSION.RELEASE, "21.4.20.073")
        )
        contentView?.findViewById<TextView>(R.id.simulateCrash)?.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
            setOnClickListener {
                LifecycleAlertDialog.Builder(context)
                    .setTitle(R.string.simulateCrashTitle)
                    .setMessage(R.string.simulateCrashMessage)
                    .setPositiveButton(R.string.ok) { _, _ ->
                        // Crashes the app on purpose.
                        throw RuntimeException("Simulate.")
                    }
                    .setNegativeButton(R.string.cancel) { dialog, _ ->
                        dialog.dismiss()
                    }.show()
            }
        }
        contentView?.findViewById<RecyclerView>(R.id.eventList)
            ?.apply {
                layoutManager = LinearLayoutManager(context)
                // The qualified this picks the popup's lazy adapter rather than the RecyclerView's
                // own adapter property. Reading it here is what creates the adapter.
                adapter = this@MonitorPopup.adapter
            }
    }

    fun showEvents(uiEvents: List<SettingItem>) {
        adapter.run {
            setEvents(uiEvents)
            // While the popup is hidden, the new list is only stored and is picked up when the
            // RecyclerView next lays out.
            if (isShowing) {
                notifyDataSetChanged()
            }
        }
    }

    fun dismissPopup() {
        super.dismiss()
    }

    override fun dismiss() {
        // Not allow external dismiss.
    }
}
