/*
 * Configures the voice-command dialog as a meeting list with its layouts and item height. release
 * marks the fragment released, dismisses it at once and clears the resume runnable. Views found by
 * id are cached until the view is destroyed.
 */
package com.ixlevan.rooms.host.home.meeting

import android.view.View
import com.ixlevan.rooms.common.voicecommand.VoiceCommandDialogFragment
import com.ixlevan.rooms.host.R

open class MeetingListFragment : VoiceCommandDialogFragment() {

    private var viewCache: HashMap<Int, View>? = null

    /**
     * Built on every access; reading resources requires the fragment to be attached to a context.
     */
    override val config: Config get() {
        val itemHeight = resources.getDimension(R.dimen.meeting_list_item_height)
        return Config(
            R.layout.meeting_list_layout,
            R.layout.meeting_list_item_layout,
            itemHeight
        )
    }

    override fun release() {
        setReleased(true)
        dismissNow(true)
        clearResumeRunnable()
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Returns null when the fragment has no view yet or after it has been destroyed.
     */
    open fun findDialogViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            val dialog = this.view ?: return null
            // A missing id is not cached, so the next call searches the view again.
            view = dialog.findViewById(id) ?: return null
            viewCache!![id] = view
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
