/*
 * Runs the dialog shown when a scheduled meeting is about to end. It offers three choices: leave,
 * extend by the selected minutes, or pick another length from a popup. Picking from the popup
 * extends the meeting at once. Each choice goes to ExtendMeetingPresenter, and every path then
 * dismisses the dialog. A cancellation reported by the presenter also dismisses it. The
 * seconds-remaining note comes from the construction argument and can be refreshed from outside
 * through applyTitlePadding.
 */
package com.ixlevan.rooms.controller.meeting.ui.scheduledstart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.ListPopupWindow
import com.selvedex.core.rcv.EExtendedMinutes
import com.selvedex.uikit.view.LifecycleAlertDialog
import com.selvedex.widgets.icon.FontIconTextView
import com.ixlevan.rooms.common.base.ConfigurableDialogFragment
import com.ixlevan.rooms.common.loginsight.LogInsightManager
import com.ixlevan.rooms.common.role.TextSpanUtil
import com.ixlevan.rooms.controller.R

class ScheduledMeetingEndFragment : ConfigurableDialogFragment(), ScheduledMeetingEndView {
    /**
     * The presenter is built when the fragment is constructed, so its cancel listener is
     * registered before any view exists.
     */
    private val presenter = ExtendMeetingPresenter(this)
    /**
     * This is what the extend button uses when no popup item has been picked.
     */
    private var selectedMinutes = EExtendedMinutes.FIVE_MINUTES
    private var extendTimePopup: ListPopupWindow? = null
    private var minuteOptions: ArrayList<String> = arrayListOf()

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_scheduled_meeting_end, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogInsightManager.attachFragmentLogging(this)
        dialog?.setCanceledOnTouchOutside(false)
        setTitleText(getString(R.string.meeting_ending_title))
        // The popup must be built here, before the time button's listener runs, because that
        // listener only acts through the nullable extendTimePopup.
        onSubmit()
        // Without the argument the note shows 0 seconds.
        applyTitlePadding(arguments?.getInt(ARG_TIME) ?: 0)
        view.requireViewById<TextView>(R.id.leaveMeetingButton).setOnClickListener {
            leaveMeeting()
        }
        view.requireViewById<LinearLayout>(R.id.extendMeetingButton).setOnClickListener {
            presenter.extendMeeting(selectedMinutes)
            dismiss()
        }
        view.requireViewById<FontIconTextView>(R.id.timeSettingButton).setOnClickListener {
            // The vertical offset is the button's height and the horizontal offset is minus the
            // width of timeSettingLine, both read at click time so they reflect the laid-out
            // sizes.
            extendTimePopup?.setVerticalOffset(requireView().requireViewById<FontIconTextView>(R.id.timeSettingButton).height)
            extendTimePopup?.setHorizontalOffset(-requireView().requireViewById<View>(R.id.timeSettingLine).width)
            extendTimePopup?.show()
        }
    }

    override fun onMeetingCanceled() {
        dismiss()
    }

    /**
     * This calls requireView, so it only works while the fragment's view exists. The view
     * controller calls it on every countdown tick after the first.
     */
    fun applyTitlePadding(time: Int) {
        val titleSuffixView = requireView().requireViewById<TextView>(R.id.extendNoteTextView)
        titleSuffixView.text = TextSpanUtil.buildSecondsSpan(requireContext(), time, R.string.meeting_ending_note)
    }
    private fun leaveMeeting() {
        LifecycleAlertDialog.Builder(requireContext())
            .setTitle(R.string.skip_extend_title)
            .setMessage(R.string.skip_extend_message)
            .setNegativeButton(R.string.cancel, DismissDialogAction)
            .setPositiveButton(R.string.skip_extend_confirm) { dialog, _ ->
                presenter.skipExtendMeeting()
                // This closes the confirmation dialog first, then the fragment itself.
                dialog.dismiss()
                dismiss()
            }
            .show()
    }

    private fun onSubmit() {
        // The popup entries come from a string array resource, and each row's position is mapped
        // to an extension length below.
        minuteOptions = resources.getStringArray(R.array.meeting_extend_time).toCollection(arrayListOf())
        extendTimePopup = ListPopupWindow(requireContext())
        val adapter = ArrayAdapter(requireContext(), R.layout.extend_time_item, minuteOptions)
        extendTimePopup?.setAdapter(adapter)
        extendTimePopup?.setWidth(resources.getDimensionPixelOffset(R.dimen.extend_time_popup_width))
        extendTimePopup?.setHeight(resources.getDimensionPixelOffset(R.dimen.extend_time_popup_height))
        extendTimePopup?.setAnchorView(requireView().requireViewById<FontIconTextView>(R.id.timeSettingButton))
        extendTimePopup?.setOnItemClickListener { _, _, position, _ ->
            selectedMinutes = when (position) {
                EExtendedMinutes.FIVE_MINUTES.ordinal -> EExtendedMinutes.FIVE_MINUTES
                EExtendedMinutes.FIFTEEN_MINUTES.ordinal -> EExtendedMinutes.FIFTEEN_MINUTES
                EExtendedMinutes.THIRTY_MINUTES.ordinal -> EExtendedMinutes.THIRTY_MINUTES
                else -> EExtendedMinutes.FIVE_MINUTES
            }
            // Choosing a row extends right away, with no press of the extend button.
            presenter.extendMeeting(selectedMinutes)
            extendTimePopup?.dismiss()
            dismiss()
        }
    }

    companion object {
        const val TAG = "ScheduledMeetingEndFragment"
        /**
         * This is the bundle key for the seconds passed to newInstance.
         */
        private const val ARG_TIME = "arg time"

        /**
         * Arguments are used here instead of a constructor parameter, so the seconds are kept in
         * the fragment's arguments bundle.
         */
        fun newInstance(time: Int): ScheduledMeetingEndFragment {
            val fragment = ScheduledMeetingEndFragment()
            val args = Bundle().apply {
                putInt(ARG_TIME, time)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
