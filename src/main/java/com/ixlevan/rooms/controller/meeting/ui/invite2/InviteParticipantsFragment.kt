/*
 * Runs a contact picker for inviting people to a meeting. A token search field and the recycler
 * list are joined by an AutoCompletePresenter fed by InviteParticipantsPresenter, which pushes
 * results back through updateParticipants. Token add and remove callbacks keep the adapter's
 * selection marks, header decoration and invite button in step. The inviteFrom flag, read from the
 * arguments in onCreate, picks one of two submit paths: opening a meeting invite with any tokens,
 * even none, and closing at once, or sending invites only when tokens exist and waiting in a
 * loading state for onInviteFinished.
 */
package com.ixlevan.rooms.controller.meeting.ui.invite2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.rcv.IInviteParticipantViewModel
import com.selvedex.tracking.event.TrackingEvent
import com.selvedex.provider.ProviderHolder
import com.selvedex.uikit.base.fragment.BaseFragment
import com.selvedex.uikit.util.AlertDialogs
import com.selvedex.uikit.util.KeyboardUtil
import com.selvedex.uikit.util.Logger2
import com.selvedex.uikit.util.ToastUtil
import com.selvedex.widgets.recyclerview.header.HeadersDecoration
import com.selvedex.widgets.recyclerview.header.filter.HeaderFilter
import com.selvedex.widgets.tokenautocomplete.ContactItem as AutoCompleteToken
import com.selvedex.widgets.tokenautocomplete.ContactsAutoCompleteView
import com.ixlevan.pal.impl.utils.NetworkUtil
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.meeting.ui.MeetingEventTracker
import com.ixlevan.rooms.controller.widget.FastScrollerView
import com.ixlevan.rooms.controller.widget.ToastHelper
import com.ixlevan.rooms.controller.widget.autocomplete.AutoCompletePresenter

class InviteParticipantsFragment : BaseFragment(), ProviderHolder, InviteParticipantsView,
    AutoCompletePresenter.TokenListener<AutoCompleteToken> {

    private lateinit var presenter: InviteParticipantsPresenter
    private lateinit var inviteParticipantsAdapter: InviteParticipantsAdapter
    private lateinit var headersDecor: HeadersDecoration
    private lateinit var contactListView: AutoCompletePresenter<AutoCompleteToken>
    /**
     * Set by updateParticipants and read by the header filter, so section headers are suppressed
     * while the list shows search results.
     */
    private var searchMode = false
    /**
     * True selects the meeting-invite mode, which changes both the button rules and the submit
     * path.
     */
    private var inviteFrom = false

    private var meetingId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the id falls back to an empty string and the mode to false;
        // newInstance is what fills both keys.
        meetingId = arguments?.getString(KEY_MEETING_ID) ?: ""
        inviteFrom = arguments?.getBoolean(INVITE_FROM_CONTROLLER) ?: false
        inviteParticipantsAdapter = InviteParticipantsAdapter()
        presenter = InviteParticipantsPresenter(this, meetingId)
        headersDecor = HeadersDecoration(inviteParticipantsAdapter)
        // The filter reads the searchMode field on each pass rather than capturing its value, so
        // later changes apply after the next headersDecor.refresh().
        headersDecor.setHeaderFilter(object : HeaderFilter {
            override fun isHeaderEnabled(pos: Int): Boolean {
                return !searchMode
            }
        })
    }

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_invite_participants, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Logger2.debug(TAG, "onViewCreated enter")
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun onResume() {
        super.onResume()
        if (isAlive) {
            // Posting defers focus and the soft keyboard until the view has been laid out; the
            // isAlive check skips this when the screen is no longer live.
            requireView().requireViewById<ContactsAutoCompleteView>(R.id.searchEditView).post {
                requireView().requireViewById<ContactsAutoCompleteView>(R.id.searchEditView).requestFocus()
                KeyboardUtil.showKeyboard(requireContext(), requireView().requireViewById(R.id.searchEditView))
            }
        }
    }

    override fun onPause() {
        super.onPause()
        val context = requireContext()
        // Safe calls let a missing view pass a null window token instead of throwing.
        KeyboardUtil.hideKeyboard(
            context,
            view?.findViewById<ContactsAutoCompleteView>(R.id.searchEditView)?.windowToken
        )
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        // Returns early when detached or before the view exists, because the requireView calls
        // below would throw.
        if (context == null || view?.findViewById<ContactsAutoCompleteView>(R.id.searchEditView) == null) return
        if (visible) {
            requireView().requireViewById<ContactsAutoCompleteView>(R.id.searchEditView).requestFocus()
            KeyboardUtil.showKeyboard(requireContext(), requireView().requireViewById(R.id.searchEditView))
        } else {
            KeyboardUtil.hideKeyboard(
                requireContext(),
                requireView().findViewById<ContactsAutoCompleteView>(R.id.searchEditView)?.windowToken
            )
        }
    }

    /**
     * Runs from onViewCreated and relies on presenter and adapter made in onCreate;
     * contactListView must be assigned before updateInviteButton, which reads its tokens.
     */
    fun setupViews() {
        contactListView = AutoCompletePresenter<AutoCompleteToken>(
            requireView().requireViewById<ContactsAutoCompleteView>(R.id.searchEditView),
            requireView().requireViewById<RecyclerView>(R.id.recyclerView),
            presenter
        )
        contactListView.setListener(this)
        contactListView.attachListAdapter(inviteParticipantsAdapter)
        requireView().requireViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(headersDecor)
        // Any full data change, including the notifyDataSetChanged calls in the token callbacks,
        // re-lays out the section headers.
        inviteParticipantsAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                headersDecor.refresh()
            }
        })
        // init FastScroller
        requireView().requireViewById<FastScrollerView>(R.id.fastScroller)
            .setSectionIndexer(inviteParticipantsAdapter)
        requireView().requireViewById<FastScrollerView>(R.id.fastScroller)
            .attachToRecyclerView(requireView().requireViewById(R.id.recyclerView))
        // Auto-hide stays off while the list has rows; updateParticipants turns it on only for an
        // empty list.
        requireView().requireViewById<FastScrollerView>(R.id.fastScroller).setAutoHide(false)
        // Touching the scroller or the empty view hides the keyboard; the listeners return false
        // so the view still handles the touch.
        requireView().requireViewById<FastScrollerView>(R.id.fastScroller)
            .setOnTouchListener(HideKeyboardTouchListener)
        requireView().requireViewById<TextView>(R.id.emptyView).setOnTouchListener(HideKeyboardOnTouchListener)
        // Sets the initial button state before any token exists.
        updateInviteButton()
        requireView().requireViewById<TextView>(R.id.inviteBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                submitInvites()
            }
        })
    }

    private fun updateInviteButton() {
        if (inviteFrom) {
            updateMeetingInviteButton()
        } else {
            updateInviteButtonState()
        }
    }

    /**
     * In meeting-invite mode the button stays enabled even with no tokens, since an invite can be
     * opened empty; only the label tracks whether contacts are chosen.
     */
    private fun updateMeetingInviteButton() {
        if (!requireView().requireViewById<TextView>(R.id.inviteBtn).isEnabled) {
            requireView().requireViewById<TextView>(R.id.inviteBtn).isEnabled = true
            requireView().requireViewById<TextView>(R.id.inviteBtn).elevation = resources.getDimension(R.dimen.invite_button_elevation)
        }
        if (contactListView.getTokens().isNotEmpty()) {
            requireView().requireViewById<TextView>(R.id.inviteBtn).text = getString(R.string.invite_button_with_contacts)
        } else {
            requireView().requireViewById<TextView>(R.id.inviteBtn).text = getString(R.string.invite_button_without_contacts)
        }
    }

    /**
     * In the other mode the button is enabled only with at least one token, and loses its
     * elevation when disabled.
     */
    private fun updateInviteButtonState() {
        if (contactListView.getTokens().isNotEmpty()) {
            requireView().requireViewById<TextView>(R.id.inviteBtn).isEnabled = true
            requireView().requireViewById<TextView>(R.id.inviteBtn).elevation = resources.getDimension(R.dimen.invite_button_elevation)
        } else {
            requireView().requireViewById<TextView>(R.id.inviteBtn).isEnabled = false
            requireView().requireViewById<TextView>(R.id.inviteBtn).elevation = 0F
        }
    }

    override fun updateParticipants(viewModel: IInviteParticipantViewModel, searchMode: Boolean) {
        // Stored before the refresh at the end so the header filter sees the new mode.
        this.searchMode = searchMode
        inviteParticipantsAdapter.setViewModel(viewModel)
        // With no rows, the list is hidden and the empty view shows a message that depends on
        // searchMode: no search results versus no contacts.
        if (viewModel.count > 0) {
            requireView().requireViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
            requireView().requireViewById<TextView>(R.id.emptyView).visibility = View.INVISIBLE
            requireView().requireViewById<FastScrollerView>(R.id.fastScroller).setAutoHide(false)
        } else {
            val emptyMessage = if (searchMode) requireContext().getString(R.string.empty_search_result) else requireContext().getString(R.string.empty_contacts)
            requireView().requireViewById<RecyclerView>(R.id.recyclerView).visibility = View.INVISIBLE
            requireView().requireViewById<TextView>(R.id.emptyView).visibility = View.VISIBLE
            requireView().requireViewById<TextView>(R.id.emptyView).text = emptyMessage
            requireView().requireViewById<FastScrollerView>(R.id.fastScroller).setAutoHide(true)
        }
        // Refreshed even when the row count is unchanged, because a searchMode change alone alters
        // which headers show.
        headersDecor.refresh()
    }

    /**
     * Ends the loading state started in submitInvites; success shows a toast and closes, while
     * failure leaves the page open behind an alert whose message depends on
     * CommonProfileInformation.isEnableInviteByGlip().
     */
    override fun onInviteFinished(success: Boolean) {
        hideLoading()
        if (success) {
            ToastHelper.showMessageRes(
                requireContext(),
                ToastUtil.ToastType.SUCCESS,
                R.string.invite_success
            )
            dismissDialog()
        } else {
            AlertDialogs.showAlert(requireContext(), R.string.invite_failed_title,
                if (CommonProfileInformation.isEnableInviteByGlip()) R.string.invite_failed_by_glip_message else R.string.invite_failed_message,
                lifecycle)
        }
    }

    override fun setBubbleVisible(visible: Boolean) {
        requireView().requireViewById<FastScrollerView>(R.id.fastScroller).setBubbleVisible(visible)
    }

    /**
     * Both the button and onSubmit lead here; without a network it shows an alert and returns
     * before hiding the keyboard or reading tokens.
     */
    private fun submitInvites() {
        if (!NetworkUtil.hasNetwork(requireContext())) {
            AlertDialogs.showNetworkErrorAlert(requireContext(), null, lifecycle)
            return
        }
        KeyboardUtil.hideKeyboard(
            requireContext(),
            requireView().requireViewById<ContactsAutoCompleteView>(R.id.searchEditView).windowToken
        )
        val tokens = contactListView.getTokens()
        if (inviteFrom) {
            // Meeting-invite mode hands the tokens to the presenter, records whether the list was
            // empty and closes without waiting for a result.
            presenter.openInviteMeeting(requireContext(), tokens)
            MeetingEventTracker.trackAdhocInvite(tokens.isEmpty())
            dismissDialog()
        } else {
            // With no tokens nothing is sent and no loading is shown; the button is disabled in
            // that state anyway.
            if (tokens.isNotEmpty()) {
                presenter.inviteByGlip(requireContext(), tokens)
                showLoading()
                MeetingEventTracker.trackInviteSent(tokens)
            }
        }
    }

    /**
     * Called by the AutoCompletePresenter listener, so a submit from the search field takes the
     * same path as the button.
     */
    override fun onSubmit() {
        submitInvites()
    }

    override fun onTokenAdded(token: AutoCompleteToken) {
        // The avatar limit equals the current token count after the change; adding a third token
        // gives a limit of 3, and removing one then gives 2.
        inviteParticipantsAdapter.setAvatarLimit(contactListView.getTokens().size)
        inviteParticipantsAdapter.setPersonSelected(token.id, true)
        // A full change notification also fires the observer from setupViews, so headers refresh
        // along with the selection marks.
        inviteParticipantsAdapter.notifyDataSetChanged()
        updateInviteButton()
    }

    override fun onTokenRemoved(token: AutoCompleteToken) {
        inviteParticipantsAdapter.setAvatarLimit(contactListView.getTokens().size)
        inviteParticipantsAdapter.setPersonSelected(token.id, false)
        inviteParticipantsAdapter.notifyDataSetChanged()
        updateInviteButton()
    }

    override fun closeInvitePage() {
        dismissDialog()
    }

    override fun onDestroyView() {
        // Released before super while the view can still be fetched by requireView.
        requireView().requireViewById<FastScrollerView>(R.id.fastScroller).release()
        super.onDestroyView()
    }

    /**
     * Does nothing when the fragment is not hosted inside a DialogFragment.
     */
    fun dismissDialog() {
        if (parentFragment is DialogFragment) {
            (parentFragment as DialogFragment).dismiss()
        }
    }

    override fun getProvider(): TrackingEvent {
        return TrackingEvent("Participant", "RCV_RoomsController_inviteParticipant")
    }

    /**
     * Hides the keyboard on any touch and returns false so the touched view still processes the
     * event.
     */
    private object HideKeyboardTouchListener : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent?): Boolean {
            KeyboardUtil.hideKeyboard(v.context, v.windowToken)
            return false
        }
    }

    private object HideKeyboardOnTouchListener : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent?): Boolean {
            KeyboardUtil.hideKeyboard(v.context, v.windowToken)
            return false
        }
    }

    companion object Factory {
        private const val TAG = "InviteParticipantsByIxleVanFragment"
        private const val KEY_MEETING_ID = "meeting_id"
        private const val INVITE_FROM_CONTROLLER = "invite_from"

        /**
         * Bundles the meeting id and mode under the keys that onCreate reads back.
         */
        fun newInstance(meetingId: String, inviteFromController: Boolean): InviteParticipantsFragment {
            return InviteParticipantsFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_MEETING_ID, meetingId)
                    putBoolean(INVITE_FROM_CONTROLLER, inviteFromController)
                }
            }
        }
    }
}
