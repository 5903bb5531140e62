/*
 * A dialog that hosts a sharing-instruction child fragment and lets ShareScreenPresenter drive it.
 * The content view creates that child once, seeded with the BLE event hub's started flag and the
 * pair code. The presenter attaches after the view is created and detaches before it is destroyed.
 * Meeting id, tab page and sharing-visibility calls from the presenter are forwarded to the child,
 * with a banner view attached to or detached from it. A presentation timeout dismisses the dialog.
 */
package com.ixlevan.rooms.host.sharescreen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.selvedex.core.rcv.EShareScreenTabPage
import com.ixlevan.rooms.common.base.ConfigurableDialogFragment
import com.ixlevan.rooms.common.meetingid.SharingInstructionFragment
import com.ixlevan.rooms.host.R
import com.ixlevan.rooms.host.call.HostServices

class ShareScreenFragment: ConfigurableDialogFragment(), ShareScreenView {

    private val presenter = ShareScreenPresenter(this)
    private var emptyStateView: View? = null
    private var sharingAllowed: Boolean = false

    override val isCancelableOnTouchOutside: Boolean get() = sharingAllowed

    private fun getPageType(): Int = R.style.SHARE_SCREEN

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.share_screen_fragment, container, false)
        // Skipped when the container already holds a fragment, such as one the fragment manager
        // restored after recreation, so an existing child is not replaced.
        if (childFragmentManager.findFragmentById(R.id.instruction_container) == null) {
            val bleEventHub = HostServices.getBleEventHub()
            val bleConnectionService = HostServices.bleConnectionService
            val isConnected = bleEventHub.started
            val pairCode = bleConnectionService.getPairCode()
            // The last flag is true for any non-null pair code, even an empty one, while the code
            // itself is set only when it is non-empty.
            val fragment = SharingInstructionFragment.newInstance(
                getPageType(),
                false,
                isConnected,
                pairCode != null
            )
            if (!pairCode.isNullOrEmpty()) {
                fragment.setPairCode(pairCode)
            }
            val transaction = childFragmentManager.beginTransaction()
            transaction.replace(R.id.instruction_container, fragment)
            // commitNow makes the child findable at once, so onSubmit can locate it when the
            // presenter attaches in onViewCreated.
            transaction.commitNow()
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleText(getString(R.string.share_screen_title))

        // Attach may call setMeetingId, setTabPage and setSharingVisible right away, which is why
        // it runs only after the child fragment exists.
        presenter.attach()
    }

    override fun onDestroyView() {
        // Listeners are removed before the view goes away.
        presenter.detach()
        super.onDestroyView()
    }

    override fun setMeetingId(meetingId: String) {
        // Does nothing when the child fragment is absent; setTabPage and setSharingVisible behave
        // the same way.
        onSubmit()?.setMeetingId(meetingId)
    }

    override fun setTabPage(tabPage: EShareScreenTabPage) {
        onSubmit()?.selectTabPage(tabPage)
    }

    override fun setSharingVisible(visible: Boolean) {
        onSubmit()?.apply {
            if (view == null) {
                // Retry once the child fragment's view has been created
                viewLifecycleOwnerLiveData.observe(this, Observer<LifecycleOwner> {
                    this@ShareScreenFragment.setSharingVisible(visible)
                })
            } else {
                if (visible) {
                    // The same banner view is reused on every attach after it is first inflated.
                    attachContentView(updateActionVisibility())
                } else {
                    detachContentView()
                }
            }
        }
    }

    override fun leaveMeeting() {
        dismiss()
    }

    private fun onSubmit(): SharingInstructionFragment? =
        childFragmentManager.findFragmentById(R.id.instruction_container) as? SharingInstructionFragment

    private fun updateActionVisibility(): View {
        // Inflated with no parent, so its placement is left to the child fragment.
        return emptyStateView ?: layoutInflater.inflate(
            R.layout.sharing_banner,
            null
        ).also {
            it.findViewById<ImageView>(R.id.banner_icon)
                ?.setImageResource(R.drawable.sharing_banner_icon)
            it.findViewById<TextView>(R.id.banner_text)
                ?.setText(R.string.sharing_banner_text)
            emptyStateView = it
        }
    }
}
