/*
 * Shows a searchable list of rooms, lets the user pick one, and reports what happens when rooms
 * load, a room is picked or the user signs out. onCreate inflates the subclass layout, wires the
 * list, the search field and the sign-out button, then asks SelectRoomPresenter for rooms matching
 * an empty pattern; every later query change reloads with the new text. The presenter answers
 * through the SelectRoomView methods. showRoomList switches between the list and the overlay view,
 * and each error callback hides loading and clears the highlighted row before it shows a dialog or
 * hands the code to SignActionPresenter. Row taps less than a second apart are dropped.
 */
package com.ixlevan.rooms.common.select

import com.ixlevan.rooms.common.R
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selvedex.core.common.EErrorCodeType
import com.selvedex.core.common.IRoomExtensionViewModel
import com.selvedex.uikit.util.AlertDialogs
import com.selvedex.uikit.util.Logger2
import com.selvedex.uikit.view.LifecycleAlertDialog
import com.selvedex.widgets.recyclerview.OnItemClickListener as ItemClickListener
import com.selvedex.widgets.search.CleanableSearchView
import com.selvedex.widgets.search.SearchInput
import com.ixlevan.rooms.common.base.AbstractRoomsActivity
import com.ixlevan.rooms.common.login.SignActionPresenter
import com.ixlevan.rooms.common.meeting2.SignOutCallback
import com.ixlevan.rooms.common.navigation.PageNavigator
import com.ixlevan.rooms.common.signin.AppNavigator
import com.ixlevan.rooms.common.role.ControlScope

abstract class BaseSelectRoomActivity : AbstractRoomsActivity(), ItemClickListener, SearchInput.Listener,
    SelectRoomView {
    /**
     * createAdapter runs while this base class is being constructed, before any subclass property
     * initializer, so an override must not rely on its own class's fields.
     */
    private val adapter = createAdapter()
    /**
     * Built on first use; in onCreate that is the initial load at its very end, after the views
     * are bound.
     */
    protected val presenter: SelectRoomPresenter by lazy { SelectRoomPresenter(this) }
    /**
     * Handles the error codes that have no dedicated dialog in this class.
     */
    private val errorHelper: SignActionPresenter by lazy { SignActionPresenter(this) }
    protected val logoutPresenter: SignOutCallback by lazy { SignOutCallback(this) }

    protected abstract fun createAdapter(): RoomListAdapter
    protected abstract fun getLayoutId(): Int
    abstract fun getControlScope(): ControlScope

    private var roomsRecyclerView: RecyclerView? = null
    private var searchView: CleanableSearchView? = null
    private var actionButton: TextView? = null
    private var overlayView2: View? = null
    /**
     * Uptime in milliseconds of the last accepted row tap; it starts at 0, so the first tap passes
     * the one-second check.
     */
    private var lastClickTime = 0L

    /**
     * The touch and scroll listeners use this to take focus off the search field; it is protected
     * so subclasses can reach the field too.
     */
    protected fun searchViewOrNull(): CleanableSearchView? = searchView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be set before the lookups below. It needs the ids roomsList, searchView,
        // actionButton and overlayView; a missing view leaves its field null, and the safe calls
        // then skip it.
        setContentView(getLayoutId())

        roomsRecyclerView = findViewById(R.id.roomsList)
        searchView = findViewById(R.id.searchView)
        actionButton = findViewById(R.id.actionButton)
        overlayView2 = findViewById(R.id.overlayView)

        // Runs after the lookups because it configures roomsRecyclerView.
        setupRecyclerView()
        setupListeners()

        actionButton?.setOnClickListener {
            showExitConfirmDialog()
        }

        // The first load uses an empty pattern; its result comes back later through showRoomList
        // or showRefreshError.
        presenter.loadRoomsByPattern("")
    }

    /**
     * Signs out only after the user confirms; Cancel has no listener and just closes the dialog.
     */
    private fun showExitConfirmDialog() {
        LifecycleAlertDialog.Builder(this)
            .setTitle(R.string.signOutConfirmTitle)
            .setMessage(R.string.signOutConfirmMessage)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.signOut) { dialog, _ ->
                logoutPresenter.logout(true)
                dialog.dismiss()
            }
            .show()
    }

    private fun setupListeners() {
        searchView?.addListener(this)

        // Returns false, so the touch is not consumed and only takes focus off the search field.
        overlayView2?.setOnTouchListener(View.OnTouchListener { v, event ->
            searchViewOrNull()?.releaseFocus()
            return@OnTouchListener false
        })
    }

    /**
     * The adapter is updated before visibility changes, so its count matches. For example, a
     * totalCount of 0 shows the overlay and hides the list, and a totalCount of 5 does the
     * reverse.
     */
    override fun showRoomList(viewModel: IRoomExtensionViewModel) {
        Logger2.info(TAG, "(AbstractSelectRoomActivity.kt:100) onRoomListUpdated ${viewModel.totalCount}")
        adapter.updateViewModel(viewModel)
        if (viewModel.totalCount <= 0) {
            overlayView2?.visibility = View.VISIBLE
            roomsRecyclerView?.visibility = View.GONE
        } else {
            overlayView2?.visibility = View.GONE
            roomsRecyclerView?.visibility = View.VISIBLE
        }
    }

    private fun setupRecyclerView() {
        roomsRecyclerView?.apply {
            layoutManager = LinearLayoutManager(this@BaseSelectRoomActivity)
            // Inside apply, a bare adapter means the RecyclerView property, so the activity's
            // field has to be qualified.
            adapter = this@BaseSelectRoomActivity.adapter
            this@BaseSelectRoomActivity.adapter.setItemClickListener(this@BaseSelectRoomActivity)
            // Any change of scroll state takes focus off the search field.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    searchViewOrNull()?.releaseFocus()
                }
            })
            isFocusable = false
        }
    }

    /**
     * Each edit starts a fresh load through the presenter.
     */
    override fun onQueryChanged(text: String) {
        presenter.loadRoomsByPattern(text)
    }

    /**
     * The one-second window is measured from the last accepted tap, because rejected taps do not
     * update lastClickTime. For example, taps at 5000, 5600 and 6000 ms: the tap at 5600 is
     * dropped, and the tap at 6000 is accepted because 1000 is not below 1000.
     */
    override fun onItemClick(view: View?, position: Int) {
        Logger2.info(TAG, "(AbstractSelectRoomActivity.kt:135) onItemClick position = $position")
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            Logger2.warn(
                TAG, "(AbstractSelectRoomActivity.kt:137) onItemClick Click item many times in 1s, return this time"
            )
            return
        }
        lastClickTime = SystemClock.elapsedRealtime()
        // The row is highlighted and loading shown before the request, and every error callback
        // below undoes both.
        adapter.setSelectedPosition(position)
        showLoading()
        presenter.selectRoomAt(position)
    }

    /**
     * NO_ROOMS_EXTENSION shows the no-rooms alert and then also clears the search, because only
     * NO_ERROR_CODE returns early. Any other code just clears the search.
     */
    override fun showRefreshError(errorType: EErrorCodeType) {
        Logger2.info(TAG, "(AbstractSelectRoomActivity.kt:147) onRefreshRoomListError $errorType")
        hideLoading()
        resetAdapterSelection()
        if (errorType == EErrorCodeType.NO_ROOMS_EXTENSION) {
            AlertDialogs.showAlert(
                this,
                getString(R.string.noRoomsTitle),
                getString(
                    R.string.noRoomsMessage, getString(R.string.noRoomsMessageArg)
                )
            )
        }
        if (errorType == EErrorCodeType.NO_ERROR_CODE) {
            return
        }
        searchView?.clearSearch()
    }

    /**
     * EXTENSION_NOT_FOUND gets its own alert, and every other failing code goes to
     * SignActionPresenter.
     */
    override fun showAuthCodeError(errorType: EErrorCodeType) {
        Logger2.info(TAG, "(AbstractSelectRoomActivity.kt:167) onRoomAuthCodeCallbackError $errorType")
        hideLoading()
        resetAdapterSelection()
        if (errorType == EErrorCodeType.NO_ERROR_CODE) {
            return
        }

        when (errorType) {
            EErrorCodeType.EXTENSION_NOT_FOUND -> AlertDialogs.showAlert(
                this, R.string.extensionNotFoundTitle, R.string.extensionNotFoundMessage
            )
            else -> errorHelper.handleErrorCode(this, errorType)
        }
    }

    private fun resetAdapterSelection() {
        // NO_POSITION clears the highlight, and the adapter redraws the row that was highlighted.
        adapter.setSelectedPosition(RecyclerView.NO_POSITION)
    }

    /**
     * SelectRoomPresenter calls this when a login reaches any logged-in status; loading is hidden
     * and the home page is opened.
     */
    override fun onRetryRequested() {
        hideLoading()
        PageNavigator.startHome(this)
    }

    /**
     * The presenter sends this when the login status is NOT_LOGGED_IN. A null type is not
     * NO_ERROR_CODE, so it also goes to SignActionPresenter.
     */
    override fun showError(type: EErrorCodeType?) {
        Logger2.info(TAG, "(AbstractSelectRoomActivity.kt:194) showSignActionError $type")
        hideLoading()
        resetAdapterSelection()
        if (type == EErrorCodeType.NO_ERROR_CODE) {
            return
        }

        errorHelper.handleErrorCode(this, type)
    }

    override fun showProgress() {
        showLoading()
    }

    /**
     * This method and the similar ones below use the AlertDialogs class from the signin.web
     * package, which is not the imported uikit AlertDialogs used elsewhere in this class.
     */
    override fun showFinishDialog() {
        com.ixlevan.rooms.common.signin.web.AlertDialogs.showFinishDialog(this);

    }

    override fun showAlternateDialog() {
        // Passes the subclass's control scope, as showErrorDialog does.
        com.ixlevan.rooms.common.signin.web.AlertDialogs.showAlternateDialog(this,1, getControlScope());
    }
    override fun showDefaultDialog() {
        AlertDialogs.showAlert(this)
    }

    override fun showInfoDialog() {
        AlertDialogs.showAlert(this, null, getString(R.string.infoMessage))
    }
    override fun showErrorDialog() {
        com.ixlevan.rooms.common.signin.web.AlertDialogs.showErrorDialog(this,1, getControlScope());
    }
    override fun showStatusDialog() {
        com.ixlevan.rooms.common.signin.web.AlertDialogs.showStatusDialog(this,1);
    }
    override fun showRetryDialog() {
        com.ixlevan.rooms.common.signin.web.AlertDialogs.showRetryDialog(this);
    }
    override fun showSupportDialog() {
        com.ixlevan.rooms.common.signin.web.AlertDialogs.showSupportDialog(this);
    }

    /**
     * NO_ERROR_CODE means sign-out succeeded and leads to the welcome screen; any other value,
     * null included, shows the logout-failed alert.
     */
    override fun showLogoutError(type: EErrorCodeType?) {
        Logger2.info(TAG, "(AbstractSelectRoomActivity.kt:263) onLogoutResultCallback $type")
        hideLoading()
        if (type == EErrorCodeType.NO_ERROR_CODE) {
            AppNavigator.openWelcome(this, false)
            return
        }

        AlertDialogs.showAlert(
            this,
            R.string.logoutFailedTitle,
            R.string.logoutFailedMessage
        )
    }

    override fun showMessageAlert() {
        com.ixlevan.rooms.common.signin.web.AlertDialogs.showMessageAlert(this);
    }

    /**
     * The presenter asks for a dismiss when login is in progress and account setup is required;
     * this screen ignores that request, and it also ignores search focus changes.
     */
    override fun onDismissRequested() = Unit
    override fun onFocusChanged(hasFocus: Boolean) = Unit
    override fun showHintAlert() {
        com.ixlevan.rooms.common.signin.web.AlertDialogs.showHintAlert(this);
    }

    companion object {
        private const val TAG = "BaseSelectRoomActivity"
    }
}
