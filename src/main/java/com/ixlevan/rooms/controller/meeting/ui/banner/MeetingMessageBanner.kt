/*
 * Shows a meeting message in one of two bars: the service-unavailable message goes to the error
 * bar, and everything else goes to the normal bar with an optional action link. onViewCreated
 * caches the views that showBanner later fills, and showBanner picks an icon by banner type. Each
 * bar has its own delayed runnable on the fragment's view, and that runnable is cancelled before
 * every new message.
 */
package com.ixlevan.rooms.controller.meeting.ui.banner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.ixlevan.rooms.controller.R

class MeetingMessageBanner : BannerFragment() {

  private var contentView2: View? = null
  private var normalBar: View? = null
  private var errorBar: View? = null
  private var statusText: TextView? = null
  private var errorText: TextView? = null
  private var actionText2: TextView? = null
  /**
   * Lazy so the same Runnable instance is both posted and removed, because removeCallbacks matches
   * by identity. When it fires, the normal bar's auto-dismiss hands control back to
   * showCurrentBanner.
   */
  private val dismissRunnable by lazy { Runnable { showCurrentBanner() } }
  /**
   * The error-bar counterpart, which only hides the error bar after its delay.
   */
  private val hideErrorTask by lazy { Runnable { errorBar?.visibility = View.GONE } }

  override fun createView(
    inflater: LayoutInflater?,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater?.inflate(R.layout.meeting_message_banner, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // These views stay null until this runs, and showBanner reaches them through safe calls.
    // requireViewById throws if the layout lacks an id.
    contentView2 = view.requireViewById(R.id.root_message_bar)
    normalBar = view.requireViewById(R.id.normal_message_bar)
    errorBar = view.requireViewById(R.id.error_message_bar)
    statusText = view.requireViewById(R.id.status_text)
    errorText = view.requireViewById(R.id.error_status_text)
    actionText2 = view.requireViewById(R.id.action_text2)
  }

  override fun showBanner(cfg: BannerMessage) {
    // With no view attached, the message is dropped.
    val context = view?.context ?: return
    // The banner's view is hidden while no meeting event is pending; a message shows it.
    showBannerView()
    val iconPadding = context.resources.getDimension(R.dimen.banner_icon_padding).toInt()
    val iconSize = context.resources.getDimension(R.dimen.banner_icon_height).toInt()
    val iconRes = when (cfg.bannerType) {
      BannerType.ERROR -> R.drawable.banner_error
      BannerType.WARNING -> R.drawable.banner_warning
      BannerType.SUCCESS -> R.drawable.banner_icon_success
      BannerType.NORMAL -> R.drawable.ic_sp_activity_blue
    }
    val iconRef = if (iconRes != 0) ContextCompat.getDrawable(context, iconRes) else null
    iconRef?.setBounds(0, 0, iconSize, iconSize)
    // The service-unavailable message is shown in the separate error bar
    if (cfg.messageRes == R.string.service_unavailable) {
      errorBar?.visibility = View.VISIBLE
      errorText?.setCompoundDrawables(iconRef, null, null, null)
      errorText?.compoundDrawablePadding = iconPadding
      errorText?.setText(cfg.messageRes)

      // Cancelling first stops an earlier message's timer from hiding this one early, so a
      // repeated message restarts the full delay.
      this.view?.removeCallbacks(hideErrorTask)
      if (cfg.isAutoDismiss) {
        this.view?.postDelayed(
          hideErrorTask,
          cfg.autoDismissDurationMs
        )
      }
    } else {

      normalBar?.visibility = View.VISIBLE
      statusText?.setCompoundDrawables(iconRef, null, null, null)
      statusText?.compoundDrawablePadding = iconPadding
      statusText?.setText(cfg.messageRes)

      this.view?.removeCallbacks(dismissRunnable)
      // action.first is used as a string resource, and zero or negative hides the action text. A
      // click runs the optional second element if it is present.
      if (cfg.action.first > 0) {
        actionText2?.let { it.isVisible = true }
        actionText2?.setText(cfg.action.first)
        actionText2?.setOnClickListener {
          cfg.action
            .second
            ?.invoke()
        }
      } else {
        actionText2?.let { it.isVisible = false }
      }

      if (cfg.isAutoDismiss) {
        this@MeetingMessageBanner.view?.postDelayed(
          dismissRunnable,
          cfg.autoDismissDurationMs
        )
      }
    }
  }
}
