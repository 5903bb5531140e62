/*
 * Runs the invite-by-phone screen, which switches between a dial pad and a calling-status panel
 * while InviteByPhonePresenter places the call and reports back through the
 * MeetingInviteActionView methods. Typing a digit sends the E.164 form of the number to the call
 * service for a contact match, and the match comes back through onContactInfo. Dialing hides the
 * pad, shows the calling panel and hands the number to the presenter. Call results then return the
 * UI to the pad, raise an alert, or save the callee through the presenter so a later fragment for
 * the same meeting can restore it.
 */
package com.ixlevan.rooms.controller.meeting.ui.call.result

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.selvedex.tracking.event.TrackingEvent
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.rcf.ContactInfo
import com.selvedex.core.rcf.PhoneNumberFormatUtil
import com.selvedex.core.rcv.IRcvContact
import com.selvedex.provider.ProviderHolder
import com.selvedex.uikit.base.fragment.BaseFragment
import com.selvedex.uikit.concurrent.MainThreadExecutor
import com.selvedex.uikit.util.AlertDialogs
import com.selvedex.widgets.icon.FontIconTextView
import com.selvedex.widgets.image.AvatarView
import com.ixlevan.rooms.common.call.ContactInfoCallback
import com.ixlevan.rooms.common.widget.BreatheView
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.call.ControllerServiceLocator
import com.ixlevan.rooms.controller.meeting.ui.MeetingEventTracker
import com.ixlevan.rooms.controller.widget.DialpadView
import com.ixlevan.rooms.controller.widget.MeetingActionView

class DialPadFragment : BaseFragment(), ProviderHolder, ContactInfoCallback,
    MeetingInviteActionView {
    companion object {
        /**
         * Only "meeting_id" is read back, in onCreate.
         */
        fun newInstance(meetingId: String, inviteFrom: Boolean): DialPadFragment {
            val fragment = DialPadFragment()
            val args = Bundle().apply {
                putString("meeting_id", meetingId)
                putBoolean("invite_from", inviteFrom)
            }
            fragment.arguments = args
            return fragment
        }
    }

    private val rcvCallController = ControllerServiceLocator.callService
    private lateinit var dialPadController: DialpadController
    private lateinit var callStatusController: CallingStatusView
    private lateinit var presenter: InviteByPhonePresenter
    private var dismissListener = DismissListener()
    /**
     * Last raw number typed on the pad or restored from saved call info; Try Again redials it, and
     * it is the fallback callee label when a match has no name.
     */
    private var selectedNumber: String? = null
    /**
     * Computed once from the user's main number when the fragment is built, and used for every
     * raw-to-E.164 and E.164-to-local conversion here.
     */
    private var countryCode =
        PhoneNumberFormatUtil.getCountryCodeFromPhoneNumber(CommonProfileInformation.getUserMainNumber())
    private var meetingId: String = ""

    override fun getProvider(): TrackingEvent {
        return TrackingEvent("Participant", "RCV_RoomsController_inviteParticipantByPhone")
    }

    /**
     * The presenter must exist before onViewCreated calls checkCallState; meetingId keeps its
     * initial value when the argument is missing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.getString("meeting_id")?.let { meetingId ->
            this.meetingId = meetingId
        }

        presenter = InviteByPhonePresenter(this, meetingId)
        rcvCallController.addContactMatchListener(this)
    }

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.meeting_invite_dialpad, container, false)
    }

    /**
     * Builds both view controllers before checkCallState, because that call can immediately call
     * showContact or showCallerInfo, which use both lateinit controllers and would throw if either
     * were still unset.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dialpadRoot: ConstraintLayout =
            requireView().requireViewById(R.id.call_dialpad_root)
        val calleeNameView: TextView =
            requireView().requireViewById(R.id.call_small_callee_name)
        val numberEditText: EditText =
            requireView().requireViewById(R.id.call_number_input)
        val dialPadView: DialpadView =
            requireView().requireViewById(R.id.call_dialpad_view)
        val backButton: FontIconTextView =
            requireView().requireViewById(R.id.call_space_icon)
        val callButton: MeetingActionView =
            requireView().requireViewById(R.id.call_call_btn)

        dialPadController = DialpadController(
            dialpadRoot,
            calleeNameView,
            numberEditText,
            dialPadView,
            backButton,
            callButton
        )
        dialPadController.setListener(DialPadCallbackImpl())

        val callingRoot: ConstraintLayout =
            requireView().requireViewById(R.id.call_calling_root)
        val avatarView: AvatarView =
            requireView().requireViewById(R.id.call_callee_avatar_view)
        val breatheView: BreatheView =
            requireView().requireViewById(R.id.call_callee_avatar_status)
        val callingTextView: TextView =
            requireView().requireViewById(R.id.call_status_text_view)
        val calleeNameText: TextView =
            requireView().requireViewById(R.id.call_callee_name_text_view)
        val cancelButton: MeetingActionView =
            requireView().requireViewById(R.id.call_cancel_btn)
        val endButton: MeetingActionView =
            requireView().requireViewById(R.id.call_end_btn)
        val tryAgainButton: MeetingActionView =
            requireView().requireViewById(R.id.call_try_again_btn)
        callStatusController = CallingStatusView(
            callingRoot,
            avatarView,
            breatheView,
            callingTextView,
            calleeNameText,
            cancelButton,
            endButton,
            tryAgainButton,
            requireActivity()
        )
        callStatusController.setListener(CallStatusCallbackImpl())

        presenter.checkCallState()
    }

    /**
     * Called by the call service after matchContactByPhoneNumber; updates the pad's name label and
     * the calling panel's callee.
     */
    override fun onContactInfo(info: ContactInfo) {
        val name = info.name
        dialPadController.setCalleeName(name)
        if (name.isNullOrEmpty()) {
            // 没有联系人名称时显示输入的号码
            callStatusController.showCallee(selectedNumber, info.avatarUrl)
        } else {
            // 有联系人名称时显示名称
            callStatusController.showCallee(name, info.avatarUrl)
        }
    }

    /**
     * For example, a local number typed by a user whose main number carries a given country code
     * is rewritten to that country's E.164 form before it reaches the presenter.
     */
    fun dialNumber(number: String) {
        // 按用户主号码的国家码转换为 E164 格式
        val phoneCall = PhoneNumberFormatUtil.formatRawToE164ByCountryCode(number, countryCode)
        presenter.callNumber(phoneCall)
    }

    override fun onStop() {
        rcvCallController.removeContactMatchListener(this)
        // Breathing stops when the fragment stops, after the contact listener has been removed.
        callStatusController.stopBreathing()
        super.onStop()
    }

    /**
     * Shows a call that the invite controller reports as already in progress; without a display
     * name the E.164 number is shown in local form for the user's country.
     */
    override fun showContact(contact: IRcvContact?, phoneNum: String?) {
        dialPadController.hideDialpad()
        if (contact != null && contact.displayName != null && contact.displayName.isNotEmpty()) {
            callStatusController.showCallee(contact.displayName, contact.photoUri)
        } else {
            callStatusController.showCallee(
                PhoneNumberFormatUtil.formatE164ToLocalCanonicalByCountryCode(
                    phoneNum,
                    countryCode
                ), contact?.photoUri
            )
        }
        callStatusController.showCalling()
    }

    /**
     * Called on a successful call result: the call is marked as connected and tracked, and one
     * second later the screen goes back to the dial pad.
     */
    override fun hideActionView() {
        callStatusController.setCallingState(true)
        MeetingEventTracker.trackInviteByPhone(true)
        MainThreadExecutor.getLazyInstance().postDelayed({
            dialPadController.showDialpad()
            callStatusController.hideCalling()
        }, 1000L)
    }

    override fun showMessage(titleRes: Int, messageRes: Int) {
        showAlert(titleRes, messageRes, dismissListener)
    }

    /**
     * Called on a no-answer result: the pad stays hidden and the calling panel's state is set to
     * false, so Try Again is available. The callee is stored so checkCallState can bring it back.
     */
    override fun dismiss() {
        dialPadController.hideDialpad()
        callStatusController.setCallingState(false)
        // 保存拨打信息
        selectedNumber?.let {
            presenter.updateCallInfo(
                callStatusController.getCallingName(),
                callStatusController.getAvatarUri(),
                it
            )
        }
    }

    /**
     * Restores a callee saved by dismiss; it sets selectedNumber so Try Again can redial it.
     */
    override fun showCallerInfo(callerInfo: CallerInfo?) {
        selectedNumber = callerInfo?.phoneNumber
        callStatusController.showCallee(callerInfo?.name, callerInfo?.avatarUrl)
        dialPadController.hideDialpad()
        callStatusController.showCalling()
        callStatusController.setCallingState(false)
    }

    /**
     * Does nothing when the fragment is detached from its context; the lifecycle is passed along
     * with the dismiss listener.
     */
    fun showAlert(titleRes: Int, msgRes: Int, onDismissListener: DialogInterface.OnDismissListener) {
        context?.let {
            AlertDialogs.show(it, titleRes, msgRes, onDismissListener, lifecycle)
        }
    }

    /**
     * Runs when an error alert from showMessage is closed and returns the user to the dial pad.
     */
    private inner class DismissListener : DialogInterface.OnDismissListener {
        override fun onDismiss(di: DialogInterface?) {
            dialPadController.showDialpad()
            callStatusController.hideCalling()
        }
    }

    private inner class DialPadCallbackImpl : DialpadListener {
        /**
         * Clears any saved callee first, so the new call does not inherit restored details.
         */
        override fun onDial(formattedNumber: String) {
            dialPadController.hideDialpad()
            callStatusController.showCalling()
            InviteByPhonePresenter.clearCallInfo()
            dialNumber(formattedNumber)
        }

        /**
         * Each change triggers a new contact lookup; the raw text is kept for display and
         * redialing.
         */
        override fun onNumberChanged(formattedNumber: String) {
            selectedNumber = formattedNumber
            val phoneNumber =
                PhoneNumberFormatUtil.formatRawToE164ByCountryCode(formattedNumber, countryCode)
            rcvCallController.matchContactByPhoneNumber(phoneNumber)
        }
    }

    private inner class CallStatusCallbackImpl : CallingActionListener {
        /**
         * Tapping the avatar abandons the current callee and drops the saved call info.
         */
        override fun onAvatarClicked() {
            dialPadController.showDialpad()
            callStatusController.hideCalling()
            InviteByPhonePresenter.clearCallInfo()
        }

        override fun onEndCallClicked() {
            presenter.hangup()
            dialPadController.showDialpad()
            callStatusController.hideCalling()
        }

        /**
         * Nothing happens when no number has been typed or restored.
         */
        override fun onTryAgainClicked() {
            InviteByPhonePresenter.clearCallInfo()
            selectedNumber?.let { dialNumber(it) }
        }
    }
}
