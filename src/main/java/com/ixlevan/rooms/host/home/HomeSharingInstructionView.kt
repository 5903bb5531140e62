package com.ixlevan.rooms.host.home

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.base.AbstractRoomsDialogFragment
import com.ixlevan.rooms.common.base.DialogListener
import com.ixlevan.rooms.common.connection2.ConnectionServiceLocator
import com.ixlevan.rooms.common.connection2.ConnectionStatus
import com.ixlevan.rooms.common.voicecommand.VoiceCommandFlag
import com.ixlevan.rooms.common.voicecommand.VoiceCommandManager
import com.ixlevan.rooms.host.call.HostServices
import com.ixlevan.rooms.host.sharescreen.ShareScreenFragment

/**
 * Shows the share screen dialog while the owning lifecycle is started and reports its visibility
 * to the caller, blocking the share voice command while it is attached.
 */
class HomeSharingInstructionView(
    private val fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val onVisibleListener: (visible: Boolean) -> Unit
) : DefaultLifecycleObserver, DialogListener, HomeViewCallback {
    private val dialogHelper = HomeSharingInstructionPresenter(this)

    private var sharingDialog: ShareScreenFragment? = null

    init {
        // Registers this as an observer, so the onCreate to onDestroy callbacks below follow the
        // given lifecycle.
        lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        dialogHelper.register()
    }

    override fun onStart(owner: LifecycleOwner) {
        // The dialog opens on start only while the room is presenting, the proximity share is not
        // presenting and the connection status is CONNECTED; otherwise it stays hidden until
        // setActive(true) is called.
        if (HostServices.communicationService.isPresenting() &&
            !HostServices.getBleEventHub().presenting &&
            ConnectionServiceLocator.instance
                .connectionStatusService
                .getStatus() == ConnectionStatus.CONNECTED
        ) {
            Logger2.info(
                TAG,
                "showSharingDialog from onStart"
            )
            setActive(true)
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        // Leaving the started state always dismisses the dialog, whatever opened it.
        setActive(false)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        dialogHelper.unregister()
    }

    override fun onDialogDismissed(dialogFragment: AbstractRoomsDialogFragment) {
        // Dismissal lifts the share voice command block set in onDialogShown and reports the
        // dialog as hidden.
        VoiceCommandManager.instance.setBlockType(VoiceCommandFlag.SHARE, false)
        onVisibleListener(false)
    }

    override fun onDialogShown(dialogFragment: AbstractRoomsDialogFragment) {
        VoiceCommandManager.instance.setBlockType(VoiceCommandFlag.SHARE, true)
        onVisibleListener(true)
    }

    override fun setActive(show: Boolean) {
        Logger2.debug(TAG, "show: $show")

        if (show) {
            // Dismiss any dialog still attached under the same tag
            (fragmentManager.findFragmentByTag(TAG) as? ShareScreenFragment)?.dismissNow(true)
            // The same fragment instance is reused across show calls, and the listener is set
            // again on each show.
            sharingDialog = (sharingDialog ?: ShareScreenFragment()).apply {
                setDialogListener(this@HomeSharingInstructionView)
                show(this@HomeSharingInstructionView.fragmentManager, TAG)
            }
        } else {
            sharingDialog?.dismissNow(true)
        }
    }

    private companion object {
        private const val TAG = "HomeSharingInstructionView"
    }
}
