/*
 * Runs the active meeting screen on one display. It swaps the main fragment when the display mode
 * changes, and it acts as the view for ActiveMeetingPresenter, which drives the share dialog, the
 * breakout transition fragment, the breakout title and the exit. onCreate starts the tracers,
 * voice command blocking, the banner, the overlay, the display presenter and finally the meeting
 * presenter, and onDestroy stops them again. The fields shareDialog, breakoutFragment and
 * currentMode hold state that is reused across these callbacks.
 */
package com.ixlevan.rooms.host.meetings

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.selvedex.tracking.event.TrackingEvent
import com.selvedex.provider.ProviderHolder as TrackingProvider
import com.selvedex.core.rcv.IMeetingLayoutMode
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.banner.BannerController
import com.ixlevan.rooms.common.loginsight.LogInsightManager
import com.ixlevan.rooms.common.tracing.CpuTracer
import com.ixlevan.rooms.common.tracing.MemoryTracer
import com.ixlevan.rooms.common.voicecommand.VoiceCommandFlag
import com.ixlevan.rooms.common.voicecommand.VoiceCommandManager
import com.ixlevan.rooms.host.BaseMultiDisplayActivity
import com.ixlevan.rooms.host.R
import com.ixlevan.rooms.host.call.HostServices
import com.ixlevan.rooms.host.call.MultiDisplayService.DisplayChange
import com.ixlevan.rooms.host.meetings.activespeaker.ActiveSpeakerFragment
import com.ixlevan.rooms.host.meetings.gallery.GalleryFragment
import com.ixlevan.rooms.host.meetings.layout.DisplayMode
import com.ixlevan.rooms.host.meetings.layout.LayoutModeView2
import com.ixlevan.rooms.host.meetings.layout.LayoutView
import com.ixlevan.rooms.host.meetings.layout.MultiDisplayPresenter
import com.ixlevan.rooms.host.meetings.preview.InComingVideoPreviewFragment
import com.ixlevan.rooms.host.meetings.screensharing.ScreenSharingFragment
import com.ixlevan.rooms.host.meetings.status.MeetingStatusFragment
import com.ixlevan.rooms.host.overlay.MonitorOverlayFactory
import com.ixlevan.rooms.host.sharescreen.ShareScreenFragment
import com.ixlevan.rooms.host.widget.banner.HostBannerFragment

/**
 * Displays video from other participants.
 */
open class ActiveMeetingActivity : BaseMultiDisplayActivity(), TrackingProvider, ActiveMeetingView, LayoutView {
  // Views
  private var shareDialog: ShareScreenFragment? = null
  /**
   * Cached the first time the breakout transition is shown, so the later remove acts on the same
   * instance; it stays set after removal, so the next transition re-adds that instance.
   */
  private var breakoutFragment: MeetingStatusFragment? = null

  // Presenter
  private val presenter = ActiveMeetingPresenter(this)
  /**
   * Receives this activity, which implements LayoutView; it is started with the current display id
   * in onCreate and stopped in onDestroy.
   */
  private val displayPresenter = MultiDisplayPresenter(this)

  // States
  private var currentMode: DisplayMode? = null

  // Trackers
  private val sessionTimer = MemoryTracer()
  /**
   * Both tracers sample for the whole life of the activity, from onCreate to onDestroy.
   */
  private val sessionLogger = CpuTracer()

  override fun getProvider(): TrackingEvent =
    TrackingEvent("Meeting", "RCV_RoomsHost_activeMeeting")

  /**
   * The primary activity names SecondaryActiveMeetingActivity as its counterpart; the secondary
   * one overrides this to return null.
   */
  override fun getSecondaryActivityClass(): Class<out Activity>? {
    return SecondaryActiveMeetingActivity::class.java
  }

  override fun getRootLayoutId(): Int {
    return R.layout.activity_active_meeting
  }

  /**
   * presenter.startObserving runs last because it may at once call setShareDialogVisible and
   * exitActivity when the meeting is already IDLE, so everything else must be set up by then.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    LogInsightManager.attachActivityLogging(this)
    super.onCreate(savedInstanceState)

    sessionTimer.startSampling()
    sessionLogger.startSampling()
    // Turns on the IN_MEETING voice command block; the secondary subclass overrides this with a
    // no-op.
    setVoiceCommandActive(true)

    // Attach the banner controller
    setBannerController(BannerController(445), HostBannerFragment())

    // The overlay is only created for display id 0 and is given the activity lifecycle.
    if (getCurrentDisplayId() == 0) {
      MonitorOverlayFactory.createOverlay(this, lifecycle)
    }
    displayPresenter.start(getCurrentDisplayId())

    // Active Meeting related listeners
    presenter.startObserving()
  }

  /**
   * A repeated mode returns early so the fragment is not rebuilt; currentMode starts null, so the
   * first call always sets a fragment, e.g. GALLERY then GALLERY builds one GalleryFragment only.
   */
  override fun showDisplayMode(mode: DisplayMode) {
    if (currentMode == mode) {
      return
    }

    setFragment(createFragment(mode))

    currentMode = mode
    val msg = "display: ${getCurrentDisplayId()} switch to [$mode]"
    Logger2.i(TAG, "(ActiveMeetingActivity.kt:88) switchUiMode $msg")
  }

  /**
   * Each call builds a new fragment; the when has no else branch, so a new DisplayMode value must
   * be added here before the code compiles.
   */
  private fun createFragment(mode: DisplayMode): Fragment {
    return when (mode) {
      DisplayMode.GALLERY -> GalleryFragment()
      DisplayMode.SHARING_CONTENT -> ScreenSharingFragment()
      DisplayMode.ACTIVE_SPEAKER -> ActiveSpeakerFragment()
      DisplayMode.PREVIEW -> InComingVideoPreviewFragment()
    }
  }

  /**
   * The indicator shows only when sharing is visible and a presentation display exists; the
   * non-null assertion throws if the layout lacks monitorIndicatorView.
   */
  override fun updateSharing(visible: Boolean, slotId: String) {
    val hasExtraDisplay = HostServices.multiDisplayService.hasPresentationDisplays()
    val monitorIndicatorView = findViewById<ImageView>(R.id.monitorIndicatorView)!!
    monitorIndicatorView.visibility = if (visible && hasExtraDisplay) View.VISIBLE else View.GONE

    if (monitorIndicatorView.visibility == View.VISIBLE) {
      // A slotId of "1" picks the first icon, and any other value, such as "2", picks the second.
      val icon = if (slotId == "1") {
        R.drawable.light_meeting_ic_monitor_big_1
      } else {
        R.drawable.light_meeting_ic_monitor_big_2
      }
      monitorIndicatorView.setImageResource(icon)
    }
  }

  override fun showLayoutMode(layoutMode: IMeetingLayoutMode) {
    // The layout mode is dropped when the current fragment does not implement LayoutModeView2.
    val fragment = currentFragment
    if (fragment is LayoutModeView2) {
      fragment.showLayoutMode(layoutMode)
    }
  }

  /**
   * Checks the sharing state on every start, so the share dialog reappears if sharing is active
   * when the activity becomes visible again.
   */
  override fun onStart() {
    super.onStart()

    if (HostServices.communicationService.isSharing()) {
      setShareDialogVisible(true)
    }
  }

  override fun onDisplayEvent(changeType: DisplayChange, displayId: Int) {
    super.onDisplayEvent(changeType, displayId)

    // A removed display only dismisses the dialog when this activity's own display is no longer
    // connected; removing some other display leaves it open.
    if (changeType == DisplayChange.REMOVE && !HostServices.multiDisplayService.isDisplayConnected(getCurrentDisplayId())) {
      setShareDialogVisible(false)
      Logger2.i(TAG, "(ActiveMeetingActivity.kt:138) onMultiDisplayChanged Display removed, dismiss share dialog")
    }
  }

  /**
   * The dialog is created once and reused; the isAdded check stops a second show of a dialog
   * already on screen, and hiding only dismisses it and keeps the instance.
   */
  override fun setShareDialogVisible(visible: Boolean) {
    if (visible) {
      shareDialog = shareDialog ?: ShareScreenFragment()
      if (shareDialog?.isAdded != true) shareDialog?.show(supportFragmentManager, null)
    } else {
      shareDialog?.dismiss()
    }
  }

  override fun exitActivity() {
    finish()
  }

  override fun dismissAllDialogs() {
    setShareDialogVisible(false)
  }

  /**
   * The share dialog is closed before the breakout status fragment is put in place.
   */
  override fun enterBreakoutTransition() {
    // Clear all dialogs
    setShareDialogVisible(false)

    toggleBreakoutFragment(true)
  }

  override fun exitBreakoutTransition() {
    toggleBreakoutFragment(false)
  }

  /**
   * Only the length of the title is logged, not its text.
   */
  override fun onShowBreakoutRoomTitle(shouldShow: Boolean, title: String?) {
    val loggingMessage = "shouldShown=$shouldShow,${title?.length}"
    Logger2.i(TAG, "(ActiveMeetingActivity.kt:171) onShowBreakoutRoomTitle $loggingMessage")

    val breakoutRoomTitle: TextView = findViewById(R.id.breakoutRoomTitle)!!
    // Returns when the requested visibility already matches the current one, so the text is only
    // set when visibility changes, and a null title becomes empty text.
    val shouldHide = shouldShow == (breakoutRoomTitle.visibility == View.VISIBLE)
    if (shouldHide) {
      return
    }

    breakoutRoomTitle.visibility = if (shouldShow) View.VISIBLE else View.GONE
    breakoutRoomTitle.text = title ?: ""
  }

  /**
   * Prefers the cached fragment, then one already in breakout_container, then a new one; hiding
   * does nothing if no fragment was ever cached.
   */
  private fun toggleBreakoutFragment(show: Boolean) {
    if (show) {
      val transaction = supportFragmentManager.beginTransaction()

      if (breakoutFragment == null) {
        breakoutFragment = supportFragmentManager.findFragmentById(R.id.breakout_container) as? MeetingStatusFragment ?: MeetingStatusFragment()
      }

      transaction.replace(R.id.breakout_container, breakoutFragment!!, "Breakout Rooms Transition").commit()

    } else {
      breakoutFragment?.let {
        supportFragmentManager.beginTransaction().remove(it).commit()
      }
    }
  }

  /**
   * Undoes the onCreate setup: voice command block, display presenter, meeting listeners and
   * tracers.
   */
  override fun onDestroy() {
    setVoiceCommandActive(false)
    displayPresenter.stop()

    presenter.stopObserving()

    sessionTimer.stopSampling()
    sessionLogger.stopSampling()
    super.onDestroy()
  }

  override fun finish() {
    super.finish()
    // Plays the exit animation with no enter animation each time the activity finishes, including
    // finishes started by exitActivity.
    overridePendingTransition(0, R.anim.exit)
  }

  /**
   * Open so the secondary activity can leave the voice command state untouched.
   */
  protected open fun setVoiceCommandActive(active: Boolean) {
    VoiceCommandManager.setBlockType(VoiceCommandFlag.IN_MEETING, active)
  }

  companion object {
    private const val TAG = "ActiveMeetingPresenter"
  }
}
