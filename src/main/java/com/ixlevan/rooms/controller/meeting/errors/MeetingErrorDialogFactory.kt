/*
 * Maps a MeetingErrorType to a dialog title and message and to an optional auto-dismiss delay,
 * then builds an alert dialog from both through AlertDialogs.createDialog. createErrorDialog is
 * the entry point and calls getErrorTexts and then getAutoDismissMillis; both are public and can
 * also be called alone. The mutable isSignedIn flag is the only state read when choosing texts, so
 * callers must set it before creating a dialog for a timeout error.
 */
package com.ixlevan.rooms.controller.meeting.errors

import android.content.Context
import android.content.DialogInterface
import androidx.lifecycle.Lifecycle
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.uikit.util.AlertDialogs
import com.selvedex.uikit.view.LifecycleAlertDialog
import com.ixlevan.rooms.controller.R

class MeetingErrorDialogFactory(private val context: Context, private val lifecycle: Lifecycle) {
  /**
   * Read only by getErrorTexts for TAP_TIMEOUT_ERROR; it defaults to false, so a flag that was
   * never set gives the generic texts rather than the timeout texts.
   */
  var isSignedIn = false

  fun createErrorDialog(
      meetingError: MeetingErrorType,
      listener: DialogInterface.OnDismissListener?
  ): LifecycleAlertDialog {
    // Strings are resolved from the context on each call, so the texts follow the context's
    // current resources.
    val (title, message) = getErrorTexts(meetingError)
    val autoDismissMillis = getAutoDismissMillis(meetingError)
    // The listener may be null; the lifecycle given to the constructor is forwarded with the texts
    // and the delay.
    return AlertDialogs.createDialog(context, title, message, listener, lifecycle, autoDismissMillis)
  }

  /**
   * Returns the number of millis to wait before auto-dismiss the [meetingError];
   * returns null to don't auto-dismiss the error dialog.
   */
  fun getAutoDismissMillis(meetingError: MeetingErrorType): Long? {
    // Only E2EE_MEETING_NOT_SUPPORTED gets a delay, 6000 ms; every other type falls to null.
    return when(meetingError) {
      MeetingErrorType.E2EE_MEETING_NOT_SUPPORTED ->
        6000L
      else ->
        null
    }
  }

  fun getErrorTexts(meetingError: MeetingErrorType): Pair<String, String> {
    // Each branch reads one title and one message string resource. Several types share
    // meeting_error_title or cannot_join_title and differ only in their message, and any type not
    // listed falls to the else branch with the generic pair.
    return when(meetingError) {
      MeetingErrorType.TAP_NOT_AUTHORIZED_ERROR ->
        Pair(context.getString(R.string.tap_not_authorized_title), context.getString(R.string.tap_not_authorized_message))
      MeetingErrorType.PLAN_LIMITS_EXCEEDED ->
        Pair(context.getString(R.string.plan_limits_exceeded_title), context.getString(R.string.plan_limits_exceeded_message))
      MeetingErrorType.TAP_NO_NETWORK_ERROR ->
        Pair(context.getString(R.string.no_network_title), context.getString(R.string.no_network_message))
      MeetingErrorType.TAP_NOT_FOUND_BRIDGE_ERROR ->
        Pair(context.getString(R.string.bridge_not_found_title), context.getString(R.string.bridge_not_found_message))
      MeetingErrorType.TAP_LOCKED_CONFERENCE ->
        Pair(context.getString(R.string.locked_conference_title), context.getString(R.string.locked_conference_message))
      // The capacity limit and the owner's concurrent-conference limit use the shared generic
      // title with their own messages.
      MeetingErrorType.TAP_LOCKED_CAPACITY_LIMIT_EXCEEDED ->
        Pair(context.getString(R.string.meeting_error_title), context.getString(R.string.capacity_limit_exceeded_message))
      MeetingErrorType.TAP_LOCKED_EXCEEDED_CONCURENT_CONF ->
        Pair(context.getString(R.string.concurrent_conference_limit_title), context.getString(R.string.concurrent_conference_limit_message))
      MeetingErrorType.TAP_LOCKED_EXCEEDED_CONCURENT_CONF_FOR_OWNER ->
        Pair(context.getString(R.string.meeting_error_title), context.getString(R.string.concurrent_conference_limit_owner_message))
      MeetingErrorType.NEED_PASSWORD ->
        Pair(context.getString(R.string.password_required_title), context.getString(R.string.password_required_message))
      // These three server-side failure types collapse into one pair of texts.
      MeetingErrorType.TAP_SERVER_ERROR,
      MeetingErrorType.TAP_UNEXPECTED_RESPONSE_ERROR,
      MeetingErrorType.TAP_PARSE_ERROR ->
        Pair(context.getString(R.string.meeting_error_title), context.getString(R.string.server_error_message))
      // This is the only branch that depends on state: when signed in it shows the timeout texts,
      // otherwise the same generic pair as the else branch.
      MeetingErrorType.TAP_TIMEOUT_ERROR -> {
        if (isSignedIn) {
          Pair(context.getString(R.string.timeout_title), context.getString(R.string.timeout_message))
        } else {
          Pair(context.getString(R.string.meeting_error_title), context.getString(R.string.generic_error_message))
        }
      }
      MeetingErrorType.TAP_UNKNOWN_ERROR ->
        Pair(context.getString(R.string.meeting_error_title), context.getString(R.string.unknown_error_message))
      MeetingErrorType.JOIN_MEETING_NON_COWORKER ->
        Pair(context.getString(R.string.cannot_join_title), context.getString(R.string.non_coworker_message))
      MeetingErrorType.DENIED_FROM_WAITING_ROOM ->
        Pair(context.getString(R.string.cannot_join_title), context.getString(R.string.denied_from_waiting_room_message))
      // This type also gets the delay from getAutoDismissMillis, so it is the one dialog here that
      // closes by itself.
      MeetingErrorType.E2EE_MEETING_NOT_SUPPORTED ->
        Pair(context.getString(R.string.cannot_join_title), context.getString(R.string.meeting_not_support_e2ee_content))
      else ->
        Pair(context.getString(R.string.meeting_error_title), context.getString(R.string.generic_error_message))
    }
  }
}
