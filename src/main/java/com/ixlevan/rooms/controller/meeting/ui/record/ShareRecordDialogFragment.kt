/*
 * Dialog that lets the user pick a person to share a meeting recording with. onCreate builds a
 * ShareRecordPresenter for the meeting id from the arguments, plus a ShareRecordAdapter whose data
 * changes refresh the sticky header decoration. Once the view exists, the list, search box and
 * fast scroller are wired and a first search starts; the presenter then pushes models into
 * showRecordingModel. A click opens a confirmation, OK goes through the presenter to
 * showRecordingContact, and the share result comes back in setShareEnabled, which closes the
 * dialog on success or shows an error.
 */
package com.ixlevan.rooms.controller.meeting.ui.record

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selvedex.core.rcv.IRcvContact
import com.selvedex.core.rcv.IShareRecordingViewModel
import com.selvedex.uikit.util.AlertDialogs
import com.selvedex.uikit.util.KeyboardUtils
import com.selvedex.uikit.view.LifecycleAlertDialog
import com.selvedex.widgets.recyclerview.RecyclerViewAnimations
import com.selvedex.widgets.recyclerview.header.HeadersDecoration as StickyHeadersDecoration
import com.selvedex.widgets.recyclerview.header.filter.HeaderFilter
import com.selvedex.widgets.search.CleanableSearchView
import com.selvedex.widgets.search.SearchInput
import com.ixlevan.pal.impl.utils.NetworkUtil
import com.ixlevan.rooms.common.base.ConfigurableDialogFragment
import com.ixlevan.rooms.common.loginsight.LogInsightManager
import com.ixlevan.rooms.common.widget.ItemClickAdapter
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.widget.FastScrollerView

class ShareRecordDialogFragment : ConfigurableDialogFragment(), View.OnTouchListener,
    SearchInput.Listener, ItemClickAdapter.ItemClickListener, ShareRecordingView {

    private lateinit var presenter: ShareRecordPresenter
    private lateinit var adapter: ShareRecordAdapter
    private lateinit var headersDecor: StickyHeadersDecoration
    /**
     * Stops a second confirmation dialog from opening while one is showing; the dialog's dismiss
     * listener resets it.
     */
    private var alertShown = false
    private var shareEnabled: Boolean = false

    /**
     * Last search flag received with a model; the header filter reads it to hide section headers
     * while searching.
     */
    private var searchMode: Boolean = false

    override val isCancelableOnTouchOutside: Boolean
        get() = shareEnabled

    override fun onPositiveClick() {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to an empty meeting id when the argument is missing, for example when the
        // fragment was not built through newInstance.
        val meetingId = arguments?.getString(ARG_MEETING_ID) ?: ""
        presenter = ShareRecordPresenter(this, meetingId)
        adapter = ShareRecordAdapter().also {
            it.setClickListener(this)
            // Any full data change on the adapter recomputes the sticky headers. headersDecor is
            // only assigned below, so no onChanged may fire before that assignment.
            it.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() {
                    headersDecor.refresh()
                }
            })
        }

        headersDecor = StickyHeadersDecoration(adapter)
        // Headers are hidden for every position while in search mode.
        headersDecor.setHeaderFilter(object : HeaderFilter {
            override fun isHeaderEnabled(position: Int): Boolean {
                return !searchMode
            }

        })
        LogInsightManager.attachFragmentLogging(this)
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.consent_dialog_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleText(getString(R.string.share_recording))
        setMessageText(getString(R.string.select_a_person_to_share_recording))
        // onSubmit wires the list, empty view, search view and fast scroller before leaveMeeting
        // starts the first search with the default empty pattern, so the views are in place when
        // the presenter delivers a model.
        onSubmit()
        leaveMeeting()
    }

    private fun leaveMeeting() {
        presenter.searchPersons()
    }

    private fun onSubmit() {
        // view!! throws if this runs before the view is created or after it is destroyed; the same
        // holds for every view!! below. Item animations are then turned off for the list.
        view!!.requireViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@ShareRecordDialogFragment.adapter
            setOnTouchListener(this@ShareRecordDialogFragment)
            addItemDecoration(headersDecor)
        }
        RecyclerViewAnimations.setItemAnimationsEnabled(view!!.requireViewById(R.id.recyclerView), false)

        view!!.requireViewById<TextView>(R.id.emptyView).apply {
            setOnTouchListener(this@ShareRecordDialogFragment)
        }
        view!!.requireViewById<CleanableSearchView>(R.id.in_meeting_search_view)
            .addListener(this)
        // The fast scroller reads section titles from the adapter through SectionIndexProvider and
        // is kept visible.
        view!!.requireViewById<FastScrollerView>(R.id.list_fast_scroller).apply {
            setOnTouchListener(this@ShareRecordDialogFragment)
            setSectionIndexer(adapter)
            attachToRecyclerView(view!!.requireViewById(R.id.recyclerView))
            setAutoHide(false)
        }
    }

    /**
     * Positions that do not resolve to a contact are ignored; otherwise the keyboard is hidden
     * before the confirmation dialog opens.
     */
    override fun onItemClick(itemView: View?, position: Int) {
        val contact = adapter.getItem(position) as? IRcvContact
        contact?.let {
            KeyboardUtils.hideKeyboard(itemView?.context, itemView?.windowToken)
            showShareConfirmDialog(contact)
        }
    }

    /**
     * Called by the presenter for every list update. With at least one contact the list is shown.
     * Otherwise the list is hidden, the empty view says either that the search found no one or
     * that the list is empty, depending on isSearchMode, and the fast scroller is set to
     * auto-hide.
     */
    override fun showRecordingModel(viewModel: IShareRecordingViewModel, isSearchMode: Boolean) {
        searchMode = isSearchMode
        adapter.updateViewModel(viewModel)
        if (viewModel.count > 0) {
            view!!.requireViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
            view!!.requireViewById<TextView>(R.id.emptyView).visibility = View.INVISIBLE
            view!!.requireViewById<FastScrollerView>(R.id.list_fast_scroller).setAutoHide(false)
        } else {
            val emptyMsg = if (isSearchMode) {
                requireContext().getString(R.string.no_person_search_result)
            } else {
                requireContext().getString(R.string.no_records_list)
            }
            view!!.requireViewById<RecyclerView>(R.id.recyclerView).visibility = View.INVISIBLE
            view!!.requireViewById<TextView>(R.id.emptyView).apply {
                visibility = View.VISIBLE
                text = emptyMsg
            }
            view!!.requireViewById<FastScrollerView>(R.id.list_fast_scroller).setAutoHide(true)
        }
        // A second header refresh after the visibility changes; the adapter observer already
        // refreshed once during updateViewModel.
        headersDecor.refresh()
    }

    /**
     * Receives the share result from the presenter and ends the loading state started in
     * showRecordingContact. Success closes the dialog through updateActionVisibility; failure
     * shows a permission error alert and leaves the dialog open.
     */
    override fun setShareEnabled(enabled: Boolean) {
        hideLoading()
        if (enabled) {
            updateActionVisibility()
        } else {
            context?.let {
                AlertDialogs.showAlertDialog(
                    it,
                    R.string.share_recording_error_title,
                    R.string.share_recording_perm_error_message,
                    lifecycle
                )
            }
        }
    }

    /**
     * Lets the host activity clear its cached view when it implements HostInterface, then closes
     * this dialog.
     */
    private fun updateActionVisibility() {
        val host = activity
        if (host is HostInterface) {
            host.clearViewCache()
        }
        dismiss()
    }

    /**
     * isShared carries the presenter's canShareRecording value. When true, a loading state is
     * shown and the receiver is set, and the result returns through setShareEnabled. When false,
     * an alert is shown and this dialog closes once that alert is dismissed.
     */
    override fun showRecordingContact(contact: IRcvContact, isShared: Boolean) {
        if (isShared) {
            showLoading()
            presenter.setRecordingReceiver(contact)
        } else {
            context?.let { context ->
                AlertDialogs.showAlertDialog(
                    context,
                    R.string.share_recording_error_title,
                    R.string.recording_is_sharing,
                    DialogInterface.OnDismissListener {
                        dismiss()
                    }, lifecycle
                )
            }
        }
    }

    /**
     * Touches on the list, empty view or scroller hide the keyboard; returning false leaves the
     * event to the view's normal handling, such as scrolling.
     */
    override fun onTouch(currentView: View, event: MotionEvent): Boolean {
        KeyboardUtils.hideKeyboard(currentView.context, currentView.windowToken)
        return false
    }

    /**
     * The scroller bubble shows only for a blank query; every change, including clearing the text,
     * sends a new search to the presenter.
     */
    override fun onQueryChanged(query: String) {
        view!!.requireViewById<FastScrollerView>(R.id.list_fast_scroller).setBubbleVisible(query.isBlank())
        presenter.searchPersons(query)
    }

    override fun onFocusChanged(hasFocus: Boolean) {
        // DO NOTHING
    }

    /**
     * Shows at most one confirmation at a time. OK checks the network first: with a connection the
     * presenter decides whether sharing is allowed, and without one a network error dialog
     * appears. Cancel only closes the dialog.
     */
    private fun showShareConfirmDialog(contact: IRcvContact) {
        if (alertShown) {
            return
        }
        context?.let { context ->
            val message = context.getString(R.string.share_request_message, contact.displayName)
            val builder = LifecycleAlertDialog.Builder(context).apply {
                setTitle(R.string.share_recording_confirm_title)
                setMessage(message)
                setNegativeButton(R.string.cancel, null)
                setOnDismissListener(DialogInterface.OnDismissListener {
                    alertShown = false
                })
                setPositiveButton(R.string.ok) { _, _ ->
                    if (NetworkUtil.hasNetwork(context)) {
                        presenter.onShareRequested(contact)
                    } else {
                        AlertDialogs.showNetworkErrorDialog(context, null, lifecycle)
                    }
                }
                setLifecycleOwner(lifecycle)
            }
            builder.show()
            // Set once the dialog is shown; the dismiss listener above clears it again.
            alertShown = true
        }
    }

    companion object {
        private const val ARG_MEETING_ID = "meeting_id"

        /**
         * Stores the meeting id in the arguments bundle, where onCreate reads it, so the id
         * survives when the system recreates the fragment.
         */
        fun newInstance(meetingId: String): ShareRecordDialogFragment {
            val fragment = ShareRecordDialogFragment()
            fragment.arguments = Bundle().apply {
                putString(ARG_MEETING_ID, meetingId)
            }
            return fragment
        }
    }

    /**
     * Optional interface for the hosting activity; updateActionVisibility calls clearViewCache
     * only when the activity implements it.
     */
    interface HostInterface {
        fun clearViewCache()
    }
}
