/*
 * Base fragment for holding screens: it builds a coordinator layout with a holding toolbar and
 * optional subclass content, wires a leave action, and shows error dialogs for meeting failures.
 * The error dialog factory is made in onAttach and the toolbar views are found in onViewCreated.
 * The presenter is created with the fragment itself as its view, so presenter callbacks land on
 * showWaitRoomDenied, showError and showConnectMeetingError. The fragment also listens for call
 * type changes and, while a waiting-room denied dialog is open, for control leader changes.
 */
package com.ixlevan.rooms.controller.meeting.holding

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.uikit.util.AlertDialogs
import com.selvedex.uikit.util.Logger2
import com.selvedex.uikit.view.LifecycleAlertDialog
import com.google.android.material.appbar.AppBarLayout
import com.ixlevan.rooms.common.banner.BannerController
import com.ixlevan.rooms.common.call.CallListener
import com.ixlevan.rooms.common.meeting3.CallType
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.call.ControllerServiceLocator
import com.ixlevan.rooms.controller.meeting.errors.MeetingErrorDialogFactory
import com.ixlevan.rooms.controller.meeting.ui.banner.BannerFragment
import com.ixlevan.rooms.controller.pac.OutOfControlService
import com.ixlevan.rooms.controller.widget.banner.EventBannerFragment

abstract class AbstractHoldingFragment : EventBannerFragment(), HoldingErrorView, CallListener, OutOfControlService.Listener {

  /**
   * These toolbar views stay null until setupToolbar runs, so setTitle called before onViewCreated
   * does nothing.
   */
  private var titleView: TextView? = null
  private var leaveView: TextView? = null
  private var errorDialogFactory: MeetingErrorDialogFactory? = null
  /**
   * Holds only the waiting-room denied dialog, so onLeaderChanged can close it; it is cleared in
   * that dialog's dismiss handler.
   */
  private var errorDialog: LifecycleAlertDialog? = null

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // Created here because it needs a context; the fragment's lifecycle is passed on to every
    // dialog it builds.
    errorDialogFactory = MeetingErrorDialogFactory(context, lifecycle)
  }

  /**
   * The toolbar is added first; content goes under it with ScrollingViewBehavior so it is laid out
   * below the app bar.
   */
  final override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    val root = CoordinatorLayout(requireContext()).apply {
      layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
      addView(inflater.inflate(R.layout.holding_toolbar, this, false))
    }
    val layoutResId = getLayoutId()
    // A layout id of 0 means no content, so the root holds only the toolbar and no banner is
    // shown.
    if (layoutResId != 0) {
      val contentView = inflater.inflate(layoutResId, root, false)
      val params = CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
        behavior = AppBarLayout.ScrollingViewBehavior()
      }
      root.addView(contentView, params)
      // The cast requires the subclass layout's root to be a ViewGroup; a plain View root would
      // throw ClassCastException.
      showBanner(BannerController(387), BannerFragment(), contentView as ViewGroup, childFragmentManager)
    }
    return root
  }

  /**
   * Subclasses override this to supply their content layout; the default 0 skips content and
   * banner.
   */
  protected open fun getLayoutId(): Int = 0

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    setupToolbar(view.requireViewById(R.id.toolbar))
    // Runs after setupToolbar so leaveView is already set; in the reverse order the null-safe
    // calls would leave the action without text or click handler.
    setLeaveAction(getString(R.string.leave)) {
      ControllerServiceLocator.meetingService.leaveMeeting()
    }
    // Unregistered in onDestroy, not when the view is destroyed.
    ControllerServiceLocator.callService.addVideoCallListener(this)
  }

  private fun setupToolbar(toolbar: Toolbar) {
    // The default title and up arrow are hidden because the toolbar's own TextViews show the title
    // and the leave action.
    hostActivity.setSupportActionBar(toolbar)
    hostActivity.supportActionBar?.setDisplayHomeAsUpEnabled(false)
    hostActivity.supportActionBar?.setDisplayShowTitleEnabled(false)
    titleView = toolbar.requireViewById(R.id.toolbarTitle)
    leaveView = toolbar.requireViewById(R.id.toolbarAction)
  }

  fun setTitle(text: CharSequence) {
    titleView?.text = text
  }

  private fun setLeaveAction(leaveText: CharSequence, onLeaveClicked: ((View) -> Unit)?) {
    leaveView?.text = leaveText
    leaveView?.setOnClickListener(onLeaveClicked)
  }

  override fun showWaitRoomDenied() {
    hideLoading()
    // The denied dialog is shown only when this controller leads control. Otherwise it only logs and
    // returns, and no dialog or listener is added.
    if (!ControllerServiceLocator.outOfControlService.isControlLeaderSelf()) {
      Logger2.info(LOGTAG, StringBuffer().append("(AbstractHoldingFragment.kt:107) showWaitRoomDenied ").append("Rooms is controlling by mobile").toString())
      return
    }

    ControllerServiceLocator.outOfControlService.addListener(this)
    // The dismiss handler runs on any dismissal, by the user or by onLeaderChanged, and then
    // leaves the denied room, stops listening for leader changes and clears the reference.
    errorDialog = AlertDialogs.createDialog(context ?: return, R.string.cannot_join_title, R.string.denied_from_waiting_room_message, DialogInterface.OnDismissListener {
      presenter.leaveDeniedRoom()
      ControllerServiceLocator.outOfControlService.removeListener(this)
      errorDialog = null
    }, lifecycle)
  }

  override fun onLeaderChanged(isControlLeaderSelf: Boolean) {
    if (!isControlLeaderSelf) {
      // When another party takes control, closing the dialog fires its dismiss handler, which leaves
      // the denied room.
      errorDialog?.dismiss()
    }
  }

  override fun showError(error: IMeetingError) {
    showConnectMeetingError(error)
  }

  /**
   * Logs the error type and shows the factory dialog; any dismissal leaves the meeting through the
   * presenter. Before onAttach the factory is null and nothing is shown.
   */
  override fun showConnectMeetingError(error: IMeetingError) {
    hideLoading()
    val message = "error: ${error.type()}"
    Logger2.info(LOGTAG, StringBuffer().append("(AbstractHoldingFragment.kt:136) showConnectMeetingError ").append(message).toString())
    // The returned dialog is not kept, so onLeaderChanged cannot close it.
    errorDialogFactory?.createErrorDialog(error.type(), DialogInterface.OnDismissListener {
      val errorTest = "controller exit after connect meeting error: ${error.type()}"
      Logger2.info(LOGTAG, StringBuffer().append("(AbstractHoldingFragment.kt:138) onDismiss ").append(errorTest).toString())
      presenter.leaveMeeting()
    })
  }

  /**
   * Any change of call type leaves the meeting, whatever the new type.
   */
  override fun onCallTypeChanged(callType: CallType) {
    presenter.leaveMeeting()
  }

  /**
   * Unregisters the call listener and detaches the presenter, which cancels its denied timeout,
   * before the superclass teardown.
   */
  override fun onDestroy() {
    ControllerServiceLocator.callService.removeVideoCallListener(this)
    presenter.detach()
    super.onDestroy()
  }

  /**
   * Initialized at construction, so the presenter registers with the meeting service when the
   * fragment object is created, before it is attached.
   */
  private val presenter = ControllerHoldingPresenter(this)

  companion object {
    private const val LOGTAG = "AbstractHoldingFragment"
  }
}
