/*
 * Links the share dialog to an IShareRecordingUiController created for one meeting id. The
 * controller reports list changes through a delegate, which pushes the view model and search flag
 * to the view. Searches, permission checks and setting the receiver go the other way. The share
 * outcome returns through a lazily created callback that turns the error type into
 * setShareEnabled.
 */
package com.ixlevan.rooms.controller.meeting.ui.record

import com.selvedex.core.rcv.IRcvContact
import com.selvedex.core.rcv.ISetRecordingReceiverCallback
import com.selvedex.core.rcv.IShareRecordingDelegate
import com.selvedex.core.rcv.IShareRecordingUiController
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.delegates.DelegateProxyFactory
import com.ixlevan.rooms.common.delegates.RoomsUiControllers

class ShareRecordPresenter(private val view: ShareRecordingView, meetingId: String) {

    /**
     * Forwards every list update from the controller to the view along with the controller's
     * current search flag; a null controller is ignored.
     */
    private val delegate = object : IShareRecordingDelegate() {
        override fun onUpdateList(controller: IShareRecordingUiController?) {
            controller?.let {
                view.showRecordingModel(it.viewModel, isSearchingMode)
            }
        }
    }
    /**
     * Created on first use by setRecordingReceiver and reused after that. Only STATUS_OK reports
     * success; any other type, including null, reports failure to the view.
     */
    private val callbackProvider = lazy {
        object : ISetRecordingReceiverCallback() {
            override fun onShareResult(type: MeetingErrorType?) {
                Logger2.info(TAG, "share record call type = $type")
                view.setShareEnabled(type == MeetingErrorType.STATUS_OK)
            }
        }
    }
    private val controller: IShareRecordingUiController =
        RoomsUiControllers.createShareRecordingUiController(meetingId)

    /**
     * Must come after controller in the class body because Kotlin runs property initializers and
     * init blocks in order. The delegate is registered through DelegateProxyFactory together with
     * the view.
     */
    init {
        controller.setDelegate(DelegateProxyFactory.wrapShareRecordingDelegate(
            delegate,
            view
        ))
    }

    private val isSearchingMode: Boolean
        get() = controller.isSearchingMode
    private val canShareRecording: Boolean
        get() = controller.enableToShareRecording()

    fun searchPersons(pattern: String = "") {
        controller.searchPersons(pattern)
    }

    /**
     * Sends a list holding this one contact; the result arrives through receiverCallback.
     */
    fun setRecordingReceiver(contact: IRcvContact) {
        controller.setRecordingReceiver(arrayListOf(contact), receiverCallback)
    }

    /**
     * Passes the controller's share permission to the view, which either sets the receiver or
     * shows an alert.
     */
    fun onShareRequested(contact: IRcvContact) {
        view.showRecordingContact(contact, canShareRecording)
    }

    private val receiverCallback: ISetRecordingReceiverCallback
        get() = callbackProvider.value

    companion object {
        private const val TAG = "ShareRecordPresenter"
    }
}
