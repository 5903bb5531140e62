/*
 * Renders the incoming video call banner and passes the user's taps to an
 * IncomingVideoCallPresenter. The presenter calls back through the IncomingVideoCallView methods
 * to update the caller's avatar and name, the unmute tip, the auto-dismiss countdown and the join
 * outcome. Views are wired in onViewCreated before the presenter is created, so the click and link
 * handlers reach it through a nullable reference and do nothing while it is unset. The presenter's
 * listeners are unregistered in onDestroyView. Several callbacks finish the hosting activity,
 * which closes the whole incoming call screen.
 */
package com.ixlevan.rooms.controller.meeting.incoming

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.selvedex.core.rcv.IIncomingVideoCallViewModel
import com.selvedex.uikit.util.AlertDialogs
import com.selvedex.uikit.util.Logger2
import com.selvedex.widgets.icon.FontIconTextView
import com.selvedex.widgets.image.AvatarType
import com.selvedex.widgets.image.AvatarView
import com.ixlevan.rooms.common.role.TextSpanUtil
import com.ixlevan.rooms.controller.R.color as Color2
import com.ixlevan.rooms.controller.R.drawable as DrawableRes
import com.ixlevan.rooms.controller.R.id as IdRes
import com.ixlevan.rooms.controller.R.layout as LayoutRes
import com.ixlevan.rooms.controller.R.plurals as PluralIds
import com.ixlevan.rooms.controller.R.string as StringRes
import com.ixlevan.rooms.controller.meeting.ui.ControllerMeetingActivity
import com.ixlevan.rooms.controller.meeting.ui.MeetingAction
import com.ixlevan.rooms.controller.widget.banner.BaseEventBannerFragment

class IncomingVideoCallDialogFragment : BaseEventBannerFragment(), IncomingVideoCallView {

    companion object {

        private const val TAG = "IncomingVideoCallDialogFragment"

    }

    /**
     * Null until onViewCreated assigns it, so every use goes through a safe call.
     */
    private var presenter: IncomingVideoCallPresenter? = null

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(LayoutRes.fragment_incoming_video_call_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
        // Created after setupViews; the click handlers set up there only reach the presenter once
        // this assignment is done.
        presenter = IncomingVideoCallPresenter(this)
    }

    override fun onDestroyView() {
        // Stops presenter callbacks before the view goes away, because the callbacks use
        // requireView, which throws once the view is destroyed.
        presenter?.unregisterListeners()
        super.onDestroyView()
    }

    private fun setupViews() {
        setTitleText(getString(StringRes.incoming_video_call))

        // Shows the generic room avatar as a placeholder until inComingVideoCallViewModelUpdate
        // supplies the inviter's picture.
        requireView().requireViewById<AvatarView>(IdRes.avatarView).visibility = View.VISIBLE
        requireView().requireViewById<AvatarView>(IdRes.avatarView)
            .setAvatarImage(ContextCompat.getDrawable(requireContext(), DrawableRes.ic_room_avatar))

        requireView().requireViewById<FontIconTextView>(IdRes.rejectButton).setOnClickListener {
            presenter?.rejectCall()
        }

        requireView().requireViewById<ImageButton>(IdRes.answerButton).setOnClickListener {
            presenter?.acceptCall()
        }

        formatIncomingUnmuteTips()
    }

    private fun formatIncomingUnmuteTips() {
        val tips = getString(StringRes.unmute_mic_content)

        // The lambda passed to buildLinkText runs when the link in the tip is tapped and toggles
        // the audio mute through the presenter.
        requireView().requireViewById<TextView>(IdRes.unmuteTextView).text =
            TextSpanUtil.buildLinkText(tips) {
                Logger2.info(TAG, "formatIncomingUnmuteTips->unmute mic")
                presenter?.toggleAudioMute()
            }

        // Clickable spans in a TextView only receive taps when LinkMovementMethod is set.
        requireView().requireViewById<TextView>(IdRes.unmuteTextView).movementMethod =
            LinkMovementMethod.getInstance()
    }

    /**
     * Update the auto dismiss banner with the given remained seconds
     */
    private fun updateAutoDismissBanner(seconds: Int) {
        // getQuantityString picks the plural form from seconds (for example, 1 versus 5) and
        // formats the number into it; the result is then inserted into the banner sentence.
        val timeStr = resources.getQuantityString(PluralIds.seconds, seconds, seconds)
        val content = getString(StringRes.auto_dismiss_banner_content, timeStr)
        val spannable = SpannableString(content)
        // Colors only the time text. indexOf finds its first occurrence, so if timeStr starts at
        // index 10 and is 9 characters long, the span covers 10 to 19.
        spannable.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    requireContext(),
                    Color2.countdown_highlight
                )
            ), content.indexOf(timeStr),
            content.indexOf(timeStr) + timeStr.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        requireView().requireViewById<TextView>(IdRes.bannerTextView).text = spannable

        requireView().requireViewById<LinearLayout>(IdRes.bannerView).visibility = View.VISIBLE
    }

    override fun inComingVideoCallViewModelUpdate(viewModel: IIncomingVideoCallViewModel?) {
        Logger2.debug(TAG, "enter ${viewModel?.inviter?.displayName}")
        // A null view model or inviter leaves the placeholder avatar and the caller name
        // unchanged.
        viewModel?.inviter?.let {
            val headShotUri = it.getPhotoUriWithSize(192)
            Logger2.debug(TAG, "headShotUri $headShotUri")
            // No photo plus a room extension shows the room icon. No photo and blank initials
            // shows the default avatar. Any other case passes the URI, the initials and the
            // headshot color to AvatarView.
            if (headShotUri.isNullOrEmpty() && it.isRoomExtension) {
                requireView().requireViewById<AvatarView>(IdRes.avatarView)
                    .setAvatarImage(ContextCompat.getDrawable(requireContext(), DrawableRes.ic_room_avatar))

            } else if (headShotUri.isNullOrEmpty()) {
                if (it.initialsAvatarName.isNullOrBlank()) {
                    requireView().requireViewById<AvatarView>(IdRes.avatarView)
                        .setAvatarImage(
                            ContextCompat.getDrawable(
                                requireContext(),
                                DrawableRes.ic_default_avatar
                            )
                        )
                } else {
                    requireView().requireViewById<AvatarView>(IdRes.avatarView)
                        .setAvatar(
                            AvatarType.INDIVIDUAL_AVATAR,
                            headShotUri,
                            it.initialsAvatarName,
                            it.headshotColor
                        )
                }
            } else {
                requireView().requireViewById<AvatarView>(IdRes.avatarView)
                    .setAvatar(
                        AvatarType.INDIVIDUAL_AVATAR,
                        headShotUri,
                        it.initialsAvatarName,
                        it.headshotColor
                    )
            }

            // The caller name goes through TextSpanUtil.truncateName before display.
            requireView().requireViewById<TextView>(IdRes.callerName).text =
                TextSpanUtil.truncateName(it.displayName)
        }
    }

    override fun showAnswerButton() {
        // Only changes the label under the answer button to the answering text; the button itself
        // is not touched.
        requireView().requireViewById<TextView>(IdRes.answerText).text =
            getString(StringRes.answering)
    }

    override fun audioStateChanged(isMuted: Boolean, isAllowUnmute: Boolean) {
        Logger2.debug(TAG, "isMuted $isMuted isAllowUnmute $isAllowUnmute")

        // display the unmute tips only if the call is muted and allow unmute
        if (isMuted && isAllowUnmute) {
            requireView().requireViewById<TextView>(IdRes.unmuteTextView).visibility = View.VISIBLE
            requireView().requireViewById<ImageView>(IdRes.unmuteIcon).visibility = View.VISIBLE
        } else {
            requireView().requireViewById<TextView>(IdRes.unmuteTextView).visibility = View.GONE
            requireView().requireViewById<ImageView>(IdRes.unmuteIcon).visibility = View.GONE
        }
    }

    override fun onJoinMeeting(isAudioJoin: Boolean, meetingId: String, pstn: String?, code: String?) {
        // On an audio join, the incoming screen is finished first and then the meeting activity
        // starts with the meeting id and the optional pstn and code. Otherwise a join-failed alert
        // is shown and this screen stays open.
        if (isAudioJoin) {
            activity?.finish()
            ControllerMeetingActivity.start(
                requireActivity(),
                MeetingAction.Join(
                    meetingId,
                    pstn,
                    code
                )
            )
        } else {
            AlertDialogs.show(
                requireContext(),
                getString(StringRes.meeting_join_failed_title),
                getString(StringRes.meeting_join_failed_message)
            )
        }
    }

    override fun onJoinResult(succeed: Boolean) {
        // Success closes the incoming call screen; failure keeps it open behind an alert.
        if (succeed) {
            activity?.finish()
        } else {
            AlertDialogs.show(
                requireContext(),
                getString(StringRes.call_join_failed_title),
                getString(StringRes.call_join_failed_message)
            )
        }
    }

    override fun dismiss() {
        // Finishing the activity also runs its onDestroy, which lifts the incoming-call voice
        // command block.
        activity?.finish()
    }

    override fun showAutoDismissCountdown(remainedSeconds: Int) {
        // Each call rebuilds the banner text from the remaining seconds and makes the banner
        // visible.
        updateAutoDismissBanner(remainedSeconds)
    }

}
