/*
 * A full-width voice command dialog, anchored at the bottom, that reacts to VoiceCommandCallback
 * events and can hide and reappear using a main-thread Handler. A cancel or a touch arms a
 * ResumeRunnable through scheduleResume and postResumeRunnable. When it fires, it shows the dialog
 * again only if VoiceCommandManager is activated, the fragment is neither released nor shown, and
 * the FragmentManager state is not saved. resumeRunnable and alreadyPostResume are the shared
 * state; clearResumeRunnable drops both before any final dismissal. Selecting a meeting pauses
 * listening, and three seconds later onMeetingItemDelayed runs, which by default ends the session.
 */
package com.ixlevan.rooms.common.voicecommand

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.selvedex.rse.core.MeetingItem
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.R
import com.ixlevan.rooms.common.base.AbstractRoomsDialogFragment
import com.ixlevan.rooms.common.role.isShown

/**
 * Voice command dialog.
 *
 *
 * @see VoiceCommandPresenter
 */
abstract class VoiceCommandDialogFragment : AbstractRoomsDialogFragment(), VoiceCommandCallback {
    protected abstract val config: Config

    private val lifecycleObserver: VoiceCommandPresenter

    /**
     * This handler is bound to the main looper, so resume and meeting-delay runnables run on the
     * UI thread, where show and dismiss are called.
     */
    private val handlerLazy: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    protected val dialogDelegate: Handler
        get() = handlerLazy

    protected var isReleased = false
        private set

    /**
     * This flag stops the same ResumeRunnable from being queued twice; it is reset when the
     * callback is removed or the runnable runs.
     */
    private var alreadyPostResume = false

    private var animator: VoiceCommandViewController? = null

    override val dialogGravity: Int
        get() = Gravity.BOTTOM

    /**
     * The getter loads a fresh drawable from the attached context on every read, and assignments
     * are ignored.
     */
    override var dialogBackground: Drawable?
        get() = requireContext().getDrawable(R.drawable.background)
        set(_) {}

    init {
        lifecycleObserver = VoiceCommandPresenter(this)
    }

    protected open fun onMeetingItemDelayed(item: MeetingItem?) {
        finishVoiceCommand()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layoutResId = config.layoutId
        // A zero layoutId yields no view, and Android then skips onViewCreated, so no view
        // controller is built.
        if (layoutResId == 0) {
            return null
        }
        dialog?.window?.let { window ->
            window.decorView.setPadding(0, 0, 0, 0)
            window.attributes = window.attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                // viewHeight is truncated to whole pixels (240.9f gives 240), and dimAmount 0
                // leaves the content behind the dialog undimmed.
                height = config.viewHeight.toInt()
                dimAmount = 0.0f
            }
        }
        return inflater.inflate(layoutResId, container, false).apply {
            // A tap anywhere on the root cancels the dialog rather than dismissing it, so the
            // dialog's cancel path runs.
            setOnClickListener {
                dialog?.cancel()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        lifecycleObserver.loadCurrentStatus()
        // The three lookups use !!, so the layout must contain speakingImageView, successImageView
        // and messageRecyclerView, or this throws.
        animator = VoiceCommandViewController(
            view.findViewById<ImageView>(R.id.speakingImageView)!!,
            view.findViewById<ImageView>(R.id.successImageView)!!,
            view.findViewById<RecyclerView>(R.id.messageRecyclerView)!!,
            config.itemViewLayoutId,
            lifecycle
        )
    }

    override fun onDestroyView() {
        animator = null
        super.onDestroyView()
    }

    override fun onMeetingListUpdated(list: ArrayList<MeetingItem>?) {
        // ignored
    }

    override fun onMeetingListChanged(list: ArrayList<MeetingItem>?) {
        // ignored
    }

    override fun onIdle() {
        Logger2.info(TAG, javaClass.simpleName + "->dismiss")
        // Clearing first stops a pending resume from showing the dialog again after this
        // dismissal.
        clearResumeRunnable()
        dismiss()
    }

    override fun onMeetingSelected(item: MeetingItem?) {
        // Listening stays paused for the 3000 ms TIME_DELAY_MEETING_CHOOSE wait before
        // onMeetingItemDelayed runs.
        VoiceCommandManager.pauseListening()
        dialogDelegate.postDelayed({
            onMeetingItemDelayed(item)
        }, TIME_DELAY_MEETING_CHOOSE)
    }

    override fun onCompleted() {
        // ignored
    }

    /**
     * The resume is cleared before dismissNow so it cannot reshow the dialog, and only then is
     * listening cancelled.
     */
    fun finishVoiceCommand() {
        clearResumeRunnable()
        dismissNow(true)
        VoiceCommandManager.cancelListening()
    }

    private var resumeRunnable: ResumeRunnable? = null

    // Shows the dialog again after the delay if voice command is still active
    inner class ResumeRunnable(private val fragmentManager: FragmentManager, val delay: Long) :
        Runnable {
        override fun run() {
            // Both fields are reset first, so a new resume can be scheduled or posted even when
            // the checks below fail.
            resumeRunnable = null
            alreadyPostResume = false
            // show commits a fragment transaction, which throws once the state is saved; the other
            // checks block a duplicate show or a show after release.
            if (VoiceCommandManager.isActivated() &&
                !isReleased &&
                !this@VoiceCommandDialogFragment.isShown() &&
                !fragmentManager.isStateSaved
            ) {
                Logger2.info(TAG, "resume vc")
                show(fragmentManager, TAG_VOICE_COMMAND)
            }
        }
    }

    /**
     * This replaces any earlier runnable and removes it from the handler first, so an
     * already-posted old runnable cannot run.
     */
    fun scheduleResume(fragmentManager: FragmentManager, delay: Long) {
        removeResumeCallback()
        resumeRunnable = ResumeRunnable(fragmentManager, delay)
    }

    fun removeResumeCallback() {
        resumeRunnable?.let {
            Logger2.info(TAG, "remove resume")
            alreadyPostResume = false
            // This only removes the posted callback; resumeRunnable stays set, so
            // postResumeRunnable can queue it again with a full delay.
            dialogDelegate.removeCallbacks(it)
        }
    }

    fun postResumeRunnable() {
        resumeRunnable?.let {
            Logger2.info(TAG, "post resume")
            // For example, a cancel posts the runnable with a 5000 ms delay; any further post
            // before it runs is skipped, so only one show is queued.
            if (!alreadyPostResume) {
                alreadyPostResume = true
                dialogDelegate.postDelayed(it, it.delay)
            }
        }
    }

    protected fun clearResumeRunnable() {
        if (resumeRunnable != null) {
            Logger2.info(TAG, "clear")
            removeResumeCallback()
            resumeRunnable = null
        }
    }

    protected fun setReleased(released: Boolean) {
        isReleased = released
    }

    open fun release() {
        Logger2.info(TAG, "release")
        finishVoiceCommand()
        // Set after finishing, so isAlive returns false and any later ResumeRunnable skips its
        // show.
        isReleased = true
    }

    fun showVoiceCommandDialog(fragmentManager: FragmentManager) {
        Logger2.info(TAG, javaClass.simpleName + "->resumeRunnable:" + resumeRunnable + ", alreadyPostResume:" + alreadyPostResume)
        // While a resume is armed, the dialog waits for that delay instead of showing at once; if
        // it is already posted, nothing changes.
        if (resumeRunnable != null) {
            Logger2.info(TAG, "waiting to show")
            postResumeRunnable()
        } else {
            show(fragmentManager, TAG_VOICE_COMMAND)
        }
    }

    // Restarts the pending resume countdown on each touch down
    fun handleTouchEvent(event: MotionEvent?) {
        val action = event?.action
        if (action != null && action == MotionEvent.ACTION_DOWN) {
            removeResumeCallback()
            postResumeRunnable()
        }
    }

    override fun isAlive() = !isReleased

    /**
     * This swaps the reference without removing an already queued runnable or resetting
     * alreadyPostResume.
     */
    protected fun replaceResumeRunnable(runnable: ResumeRunnable?) {
        resumeRunnable = runnable
    }

    /**
     * A layoutId of 0 makes onCreateView return no view; itemViewLayoutId goes to the view
     * controller.
     */
    data class Config(
        @LayoutRes val layoutId: Int,
        @LayoutRes val itemViewLayoutId: Int,
        val viewHeight: Float
    )

    companion object {
        private const val TAG = "VoiceCommandDialog"
        private const val TAG_VOICE_COMMAND = "VC_DIALOG"
        private const val TIME_DELAY_MEETING_CHOOSE = 3 * 1000L
    }
}
