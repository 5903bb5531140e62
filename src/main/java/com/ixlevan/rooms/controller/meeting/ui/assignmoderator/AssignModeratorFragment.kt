/*
 * Shows a dialog where the user picks participants to make moderators before leaving a meeting,
 * backed by an AssignModeratorPresenter built from the meeting id in the fragment arguments. The
 * token entry view and the participant list share that presenter: adding or removing a token
 * checks or unchecks the participant and redraws the list, and the presenter pushes models back
 * through updateList and updateCheckedParticipants. The assign button either leaves at once when
 * no tokens are chosen, or asks the presenter to assign moderators and shows loading until
 * updateAssignButton reports the outcome. The dismiss paths that report a result send true or
 * false to the callback set by setDialogConfig.
 */
package com.ixlevan.rooms.controller.meeting.ui.assignmoderator

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selvedex.core.rcv.IAssignModeratorViewModel
import com.selvedex.core.rcv.IParticipant
import com.selvedex.provider.ProviderHolder
import com.selvedex.tracking.event.TrackingEvent as TargetInfo
import com.selvedex.uikit.util.KeyboardUtil
import com.selvedex.uikit.util.ToastUtil
import com.selvedex.uikit.view.LifecycleAlertDialog
import com.ixlevan.rooms.common.base.ConfigurableDialogFragment
import com.ixlevan.rooms.common.loginsight.LogInsightManager
import com.ixlevan.rooms.common.runtime.AppUtil
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.widget.ToastHelper
import com.ixlevan.rooms.controller.widget.autocomplete.AutoCompletePresenter
import com.ixlevan.rooms.controller.widget.autocomplete.ParticipantAutoCompleteView

class AssignModeratorFragment : ConfigurableDialogFragment(), ProviderHolder, AssignModeratorView,
    AutoCompletePresenter.TokenListener<IParticipant> {
    private lateinit var presenter: AssignModeratorPresenter
    private lateinit var listAdapter: ModeratorListAdapter
    private lateinit var sectionAdapter: ModeratorSectionAdapter
    private lateinit var contactListView: AutoCompletePresenter<IParticipant>

    private var pendingChanges = false
    /**
     * Gets true after a successful assignment and false when leaving without one; while null, no
     * one is told.
     */
    private var onResultCallback: ((Boolean) -> Unit)? = null

    override val isCancelableOnTouchOutside: Boolean
        get() = pendingChanges

    override fun getProvider(): TargetInfo {
        return TargetInfo("Meeting", "RCV_RoomsController_moderatorList")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LogInsightManager.attachFragmentLogging(this)
        super.onCreate(savedInstanceState)
        val arguments = arguments
        // A missing argument bundle or key gives an empty meeting id instead of failing;
        // newInstance is where the key gets set.
        val meetingId = arguments?.getString("meeting_id") ?: ""
        presenter = AssignModeratorPresenter(this, meetingId)
        // The adapters are made here, before any view exists, so onViewCreated can attach them and
        // updateList can fill them.
        listAdapter = ModeratorListAdapter()
        sectionAdapter = ModeratorSectionAdapter()
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.view_assign_moderator, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleText(getString(R.string.assign_moderator_title))
        setMessageText(getString(R.string.assign_moderator_message))
        val listView = requireView().requireViewById<ParticipantAutoCompleteView>(R.id.inputEditView)
        val contactView = requireView().requireViewById<RecyclerView>(R.id.participantListView)
        // The autocomplete presenter ties the text entry view and the recycler view together and
        // is handed the assign-moderator presenter; this fragment listens for its token changes.
        contactListView = AutoCompletePresenter(listView, contactView, presenter)
        contactListView.setListener(this)
        contactListView.attachListAdapter(listAdapter, sectionAdapter)
        // The button takes the same path as onSubmit: leave at once with no tokens, otherwise
        // assign.
        requireView().requireViewById<TextView>(R.id.assignButton).setOnClickListener { updateActionVisibility() }
    }

    override fun updateList(
        viewModel: IAssignModeratorViewModel,
        isFiltering: Boolean,
        isSearchEmpty: Boolean
    ) {
        sectionAdapter.setModel(viewModel)
        listAdapter.setModel(viewModel)
        listAdapter.notifyDataSetChanged()
        if (viewModel.count() == 0) {
            val emptyText = requireView().requireViewById<TextView>(R.id.emptyView)
            emptyText.visibility = View.VISIBLE
            // An empty search result wins over filtering: with isSearchEmpty and isFiltering both
            // true the text is no_search_results, and no_participants shows only when both are
            // false.
            val emptyStringId = if (isSearchEmpty) R.string.no_search_results else if (isFiltering) R.string.no_filtered_participants else R.string.no_participants
            emptyText.setText(emptyStringId)
        } else {
            val emptyText = requireView().requireViewById<TextView>(R.id.emptyView)
            emptyText.visibility = View.GONE
        }
    }

    override fun updateCheckedParticipants(checkedParticipantList: ArrayList<IParticipant>) {
        contactListView.setTokens(checkedParticipantList)
    }

    override fun updateAssignButton(isSuccess: Boolean, count: Int) {
        // Loading started in updateActionVisibility is cleared on either outcome.
        hideLoading()
        if (isSuccess) {
            dismiss()
            notifyResult(true)
            val context = requireContext()
            // The count picks the plural form of the success message.
            val toast = resources.getQuantityString(R.plurals.moderators_assigned, count)
            ToastHelper.showMessage(context, ToastUtil.ToastType.SUCCESS, toast)
        } else {
            val context = requireContext()
            // On failure the dialog stays open; the alert's negative button takes the plain leave
            // path, its positive button only closes the alert, and the alert is bound to the view
            // lifecycle.
            LifecycleAlertDialog.Builder(context).setTitle(R.string.assign_moderator_failed_title).setMessage(R.string.assign_moderator_failed_message).setNegativeButton(
                R.string.leave_anyway
            ) { _, _ -> updateMessageVisibility() }.setPositiveButton(R.string.cancel, null as DialogInterface.OnClickListener?).setLifecycleOwner(viewLifecycleOwner.lifecycle).show()
        }
    }

    override fun leaveMeeting() {
        updateMessageVisibility()
    }

    override fun onPositiveClick() {
        dismiss()
    }

    override fun onSubmit() {
        updateActionVisibility()
    }

    override fun onTokenAdded(item: IParticipant) {
        // Any added token changes the label to assign_and_leave; onTokenRemoved sets it back to
        // leave_meeting once no tokens remain.
        requireView().requireViewById<TextView>(R.id.assignButton).setText(R.string.assign_and_leave)
        presenter.checkParticipant(item.pid)
        // The whole list is redrawn so the row's check mark follows the new checked set.
        listAdapter.notifyDataSetChanged()
    }

    override fun onTokenRemoved(item: IParticipant) {
        if (contactListView.getTokens().isEmpty()) {
            requireView().requireViewById<TextView>(R.id.assignButton).setText(R.string.leave_meeting)
        }
        presenter.uncheckParticipant(item.pid)
        listAdapter.notifyDataSetChanged()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The keyboard is hidden with the input view's window token while the view still exists,
        // before the base class dismisses.
        requireView().requireViewById<ParticipantAutoCompleteView>(R.id.inputEditView).let { KeyboardUtil.hideKeyboard(it.context, it.windowToken) }
        super.onDismiss(dialog)
    }

    override fun onDestroyView() {
        presenter.destroy()
        super.onDestroyView()
    }

    private fun updateActionVisibility() {
        val context = requireContext()
        // With no network, AppUtil shows its dialog and nothing else happens, so the user stays in
        // this dialog.
        if (!AppUtil.checkNetworkOrShowDialog(context)) {
            return
        }
        if (contactListView.getTokens().isEmpty()) {
            updateMessageVisibility()
        } else {
            presenter.assignModerators()
            // Loading lasts until the presenter calls updateAssignButton.
            showLoading()
        }
    }

    private fun updateMessageVisibility() {
        // Leaving without assigning: close, report false and log the auto-assign event.
        dismiss()
        notifyResult(false)
        ModeratorAnalytics.logAutoAssignModeratorAtLeave()
    }

    private fun notifyResult(assigned: Boolean) {
        if (onResultCallback != null) {
            onResultCallback!!.invoke(assigned)
        }
    }

    /**
     * The host must call this to get the result; passing null stops reporting.
     */
    fun setDialogConfig(callback: ((Boolean) -> Unit)?) {
        onResultCallback = callback
    }

    companion object {
        fun newInstance(meetingId: String): AssignModeratorFragment {
            val bundle = Bundle()
            // Stored under meeting_id, the key onCreate reads.
            bundle.putString("meeting_id", meetingId)
            val fragment = AssignModeratorFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
