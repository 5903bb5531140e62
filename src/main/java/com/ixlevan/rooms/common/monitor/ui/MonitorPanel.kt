/*
 * Shows and hides a MonitorPopup anchored to a view, driven by a MonitorPresenter and tied to a
 * Lifecycle. The presenter is created and started at construction and started again on each
 * resume. setPanelShown both records the wanted state and acts on it, so a resume replays the last
 * state. The popup is created on the first show and is only placed while the lifecycle is resumed.
 * Destroy dismisses the popup and detaches the presenter, after which both stay null.
 */
package com.ixlevan.rooms.common.monitor.ui

import android.content.Context
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.ixlevan.rooms.common.monitor.SettingItem

class MonitorPanel(private val context: Context, val anchorView: View, private val gravity: Int,
    private val xOffset: Int, private val yOffset: Int,
    private val popupWidth: Int, private val textSize: Int,
    private val lifecycle: Lifecycle) : MonitorPanelView {
        private var popup : MonitorPopup? = null
        private var shown = false
        private var presenter : MonitorPresenter? = MonitorPresenter(this)

    init {
        presenter?.start()
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                presenter?.start()
                setPanelShown(shown)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                release()
            }
        })
    }

    override fun showEvents(monitorEvents: List<SettingItem>) {
        popup?.showEvents(monitorEvents)
    }

    override fun setPanelShown(monitorPanelShown: Boolean) {
        shown = monitorPanelShown
        if (shown) {
            if (null == popup) {
                popup = MonitorPopup(context, popupWidth, textSize)
            }
           // Placement is posted to the anchor's message queue and the state is checked again
           // inside, because the owner may have moved on in the meantime. stop runs right after
           // showing and clears the presenter's update listeners.
           if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
               anchorView.post(object : Runnable {
                   override fun run() {
                       if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                           if (popup?.isShowing != true) {
                               popup?.showAtLocation(anchorView, gravity, xOffset, yOffset)
                               presenter?.stop()
                           }
                       }
                   }
               })
           }
        } else {
            popup?.dismissPopup()
        }
    }

    override fun isAlive(): Boolean {
        return lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED) && popup?.isShowing == true
    }

    private fun release() {
        popup?.dismissPopup()
        popup = null
        presenter?.detach()
        presenter = null
    }
}
