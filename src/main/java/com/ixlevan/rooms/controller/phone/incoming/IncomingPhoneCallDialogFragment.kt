package com.ixlevan.rooms.controller.phone.incoming

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.facebook.imagepipeline.common.ResizeOptions
import com.selvedex.core.rcf.ContactInfo
import com.selvedex.uikit.util.AlertDialogs
import com.selvedex.uikit.util.Logger2
import com.selvedex.widgets.icon.FontIconTextView
import com.selvedex.widgets.image.AvatarType
import com.selvedex.widgets.image.AvatarView
import com.ixlevan.rooms.common.role.TextSpanUtil
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.phone.ControllerPhoneActivity
import com.ixlevan.rooms.controller.widget.banner.BaseEventBannerFragment

class IncomingPhoneCallDialogFragment : BaseEventBannerFragment(), IncomingCallView {

    private var presenter: IncomingPhoneCallPresenter? = null

    private var pendingContactInfo: ContactInfo? = null

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.fragment_incoming_phone_call_dialog,
            container,
            false
        )
    }

    /**
     * leaveMeeting runs before the presenter exists, so its click handlers rely on presenter being
     * read at click time through the nullable field.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        leaveMeeting()
        presenter = IncomingPhoneCallPresenter(this)
        pendingContactInfo?.let { updateContactInfo(it) }
        pendingContactInfo = null
    }

    /**
     * Releases the presenter before the view is torn down, since it calls back into requireView.
     */
    override fun onDestroyView() {
        presenter?.release()
        super.onDestroyView()
    }

    /**
     * Sets up the default banner: texts, default avatar, reject and answer handlers, and the
     * unmute link.
     */
    private fun leaveMeeting() {
        setMessageText(getString(R.string.incoming_call_message))
        setTitleText(getString(R.string.incoming_call_title))
        requireView().requireViewById<AvatarView>(R.id.avatarView).visibility = View.VISIBLE
        requireView().requireViewById<AvatarView>(R.id.avatarView).setAvatarImage(
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_default_avatar)
        )
        // Both buttons act on the presenter then finish the host activity at once, without waiting
        // for onJoinResult or onEndResult.
        requireView().requireViewById<FontIconTextView>(R.id.rejectCallIcon).setOnClickListener {
            presenter?.rejectCall()
            activity?.finish()
        }
        // The answer button starts showing the decline image; showAnswerButton swaps it when the
        // presenter asks.
        showDeclineButton()
        requireView().requireViewById<ImageButton>(R.id.answerButton).setOnClickListener {
            presenter?.answerCall()
            activity?.finish()
        }
        formatIncomingUnmuteTips()
    }

    /**
     * The positive banner action ignores the call rather than rejecting it, then finishes the
     * activity.
     */
    override fun onPositiveClick() {
        super.onPositiveClick()
        presenter?.ignoreCall()
        activity?.finish()
    }

    private fun formatIncomingUnmuteTips() {
        val content = getString(R.string.unmute_mic_content)
        requireView().requireViewById<TextView>(R.id.unmuteTextView).text =
            TextSpanUtil.buildLinkText(content) {
                Logger2.d(TAG, "formatIncomingUnmuteTips->unmute mic")
                presenter?.toggleMute()
            }
        requireView().requireViewById<TextView>(R.id.unmuteTextView).movementMethod =
            LinkMovementMethod.getInstance()
    }

    /**
     * Avatar priority: avatar URL first, then room avatar for room extensions, else the default
     * avatar.
     */
    override fun updateContactInfo(info: ContactInfo) {
        if (presenter == null) pendingContactInfo = info
        info.apply {
            val headShotUri = avatarUrl
            Logger2.d(TAG, "(IncomingPhoneCallDialogFragment.kt:86) updateContactInfo " + "headShotUri $headShotUri")
            when {
                !headShotUri.isNullOrEmpty() -> {
                    // The avatar is requested at 234 by 234 pixels.
                    requireView().requireViewById<AvatarView>(R.id.avatarView).setAvatarWithOptions(
                        com.selvedex.widgets.image.AvatarType.INDIVIDUAL_AVATAR,
                        headShotUri,
                        this.name,
                        0,
                        ResizeOptions(234, 234)
                    )
                }
                this.isRoomExtension -> {
                    requireView().requireViewById<AvatarView>(R.id.avatarView).setAvatarImage(
                        ContextCompat.getDrawable(requireContext(), R.drawable.ic_room_avatar))
                }
                else -> {
                    requireView().requireViewById<AvatarView>(R.id.avatarView).setAvatarImage(
                        ContextCompat.getDrawable(requireContext(), R.drawable.ic_default_avatar))
                }
            }

            // An empty contact name falls back to the presenter's contact name, which may itself
            // be null.
            val name = if (this.name.isEmpty()) {
                presenter?.getContactName()
            } else {
                info.name
            }

            //设置名字
            requireView().requireViewById<TextView>(R.id.callerName).text =
                if (name.isNullOrEmpty()) {
                    presenter?.formatPhoneNumber(info.number)
                } else {
                    TextSpanUtil.truncateName(name)
                }
            // The number is shown on its own line only when a name occupies the title.
            if (!name.isNullOrEmpty()) {
                //设置电话号码
                requireView().requireViewById<TextView>(R.id.callerContent).text =
                    presenter?.formatPhoneNumber(info.number)
            }
        }
    }

    override fun showAnswerButton() {
        requireView().requireViewById<ImageButton>(R.id.answerButton).setImageDrawable(
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_answer_button)
        )
        // The answer image replaces the button background, while the decline state keeps it.
        requireView().requireViewById<ImageButton>(R.id.answerButton).background = null
        requireView().requireViewById<TextView>(R.id.answerText).text = getString(R.string.answer_button_text)
    }

    override fun showDeclineButton() {
        requireView().requireViewById<ImageButton>(R.id.answerButton).setImageDrawable(
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_decline_button)
        )
        requireView().requireViewById<TextView>(R.id.answerText).text = getString(R.string.decline_button_text)
    }

    override fun setUnmuteTipVisible(visible: Boolean, needMute: Boolean) {
        // The tip shows only when both visible and needMute are true.
        if (visible && needMute) {
            requireView().requireViewById<TextView>(R.id.unmuteTextView).visibility = View.VISIBLE
            requireView().requireViewById<ImageView>(R.id.unmuteIcon).visibility = View.VISIBLE
        } else {
            requireView().requireViewById<TextView>(R.id.unmuteTextView).visibility = View.GONE
            requireView().requireViewById<ImageView>(R.id.unmuteIcon).visibility = View.GONE
        }
    }

    override fun onJoinResult(success: Boolean) {
        if (success) {
            // The banner's activity finishes before the call screen opens, using requireActivity
            // on an activity that is finishing.
            activity?.finish()
            ControllerPhoneActivity.show(requireActivity())
        } else {
            AlertDialogs.showAlert(
                requireContext(),
                getString(R.string.join_call_failed_title),
                getString(R.string.join_call_failed_message)
            )
        }
    }

    override fun onEndResult(success: Boolean) {
        if (success) {
            activity?.finish()
        } else {
            AlertDialogs.showAlert(
                requireContext(),
                getString(R.string.end_call_failed_title),
                getString(R.string.end_call_failed_message)
            )
        }
    }

    override fun dismiss() {
        activity?.finish()
    }

    companion object {
        private const val TAG = "IncomingPhoneCallDialogFragment"
    }
}
