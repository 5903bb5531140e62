package com.ixlevan.rooms.controller.widget.banner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import com.selvedex.core.rcv.RcvEvent
import com.selvedex.core.rcv.RcvEventName
import com.selvedex.core.rcv.RcvEventName.*
import com.selvedex.uikit.base.fragment.BaseFragment
import com.selvedex.uikit.util.ToastUtil
import com.ixlevan.rooms.common.banner.BannerMessage
import com.ixlevan.rooms.common.banner.MeetingEventHandler
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.widget.ToastHelper

/**
 * Banner fragment that shows the first pending meeting event,
 * either as a text banner or as a toast.
 */
open class BannerMessageFragment : BaseFragment(), MeetingEventHandler {
    companion object
    private lateinit var messageText: TextView

    /**
     * link hashMap that store all prepared show events
     */
    private val bannerItems: LinkedHashMap<RcvEvent, BannerMessage> = linkedMapOf()

    /**
     * handle the undiscarded event
     * @param bannerMaps The map includes all the undiscarded events
     */
    override fun handleEvents(bannerMaps: LinkedHashMap<RcvEvent, BannerMessage>): Boolean {
        // An empty map clears the shown banner and returns false; a non-empty one replaces every
        // stored item and returns true.
        if (bannerMaps.isEmpty()) {
            clear()
            return false
        }
        // The map is copied instead of kept, so later changes to the caller's map do not reach
        // this fragment; insertion order is kept, so the caller's first entry is the one shown.
        bannerItems.clear()
        bannerItems += bannerMaps
        // While the fragment is not alive the items are only stored; they are shown the next time
        // showCurrentBanner runs.
        if (isAlive) {
            showCurrentBanner()
        }
        return true
    }

    override fun clear() {
        bannerItems.clear()
        if (isAlive) {
            showCurrentBanner()
        }
    }

    override fun createView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater?.inflate(R.layout.banner_message_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        messageText = view.requireViewById<TextView>(R.id.bannerMessage)
        // Events handed over before the view existed are shown now.
        showCurrentBanner()
    }

    /**
     * Re-renders on stop, so a toast event still pending is shown again as a toast when the
     * fragment stops.
     */
    override fun onStop() {
        showCurrentBanner()
        super.onStop()
    }

    /**
     *  show the first pending event: as a text banner when [isTextBanner] returns true,
     *  otherwise as a toast when [shouldShowToast] returns true;
     *  hides the banner when no event is pending
     */
    fun showCurrentBanner() {
        // Only the first entry is used; keys and values of a LinkedHashMap iterate in the same
        // order, so index 0 of each belongs to the same entry.
        val items = bannerItems.keys.toList()
        if (items.isNotEmpty()) {
            val event = items[0]
            val banner = bannerItems.values.toList()[0]

            // Text banners take precedence: an event passing both checks is never toasted.
            if (isTextBanner(event.name)) {
                showBannerView()
                messageText.text = banner.buildMessage(requireContext(), event)
                // The value named priority is used as a drawable resource id for the leading icon.
                val id = banner.priority
                messageText.setCompoundDrawablesRelative(
                    with(messageText.context.resources) {
                        getDrawable(
                            id,
                            messageText.context.theme
                        ).apply {
                            val iconSize =
                                getDimensionPixelSize(R.dimen.bannerIconSize)
                            // Without bounds a drawable set by setCompoundDrawablesRelative is not
                            // drawn; the icon is drawn as a square of bannerIconSize pixels.
                            setBounds(0, 0, iconSize, iconSize)
                        }
                    },
                    null,
                    null,
                    null
                )
            } else if (shouldShowToast(event.name)) {
                // An event that is neither a text banner nor a toast leaves the banner view as it
                // was.
                hideBannerView()
                ToastHelper.showMessage(
                    requireContext(),
                    ToastUtil.ToastType.COMMON,
                    banner.buildMessage(requireContext(), event)
                )
            }
        } else {
            // With nothing pending the view is hidden, which is also how clear takes the banner
            // away.
            hideBannerView()
        }
    }

    /**
     * The Pubnub service events below are not shown as a toast;
     * all other events that are not text banners are.
     */
    open fun shouldShowToast(eventName: RcvEventName): Boolean {
        // Listed events return false and, unless isTextBanner returns true for them, produce
        // neither banner nor toast.
        return when (eventName) {
            ROOMS_CONTROLLER_PUBNUB_SERVICE_UNAVAILABLE,
            ROOMS_HOST_PUBNUB_SERVICE_UNAVAILABLE,
            ROOMS_HOST_CONTROLLER_PUBNUB_SERVICE_RECOVER -> false
            else -> true
        }
    }


    /**
     * Events whose description is shown in a text banner.
     */
    open fun isTextBanner(eventName: RcvEventName): Boolean {
        return when (eventName) {
            // Call failed, no network
            ACTIVECALL_NETWORK_UNREACHABLE,
            // Call failed, reconnect after error
            ACTIVECALL_CONNECTING_AFTER_ERROR,
            // device pairing successfully
            PAIR_SUCCESSFULLY,
            // meeting canceled
            CURRENT_MEETING_CANCELED,
            // show sharing allowed for all
            ACTIVECALL_ALLOW_EVERYONE_TO_SHARE,
            // incoming video call auto rejected
            INCOMING_VIDEO_CALL_AUTO_REJECTED,
            // incoming softphone call ignored
            SOFTPHONE_IGNORE_INCOMING_CALL,
            // moderator access granted
            HOSTCONTROL_MODERATOR_ACCESS_GRANTED,
            // moderator access revoked
            HOSTCONTROL_MODERATOR_ACCESS_REVOKED,
            // you're moved from the meeting to the waiting room
            MODERATOR_HAS_MOVED_YOU_FROM_MEETING_TO_WAITING_ROOM,
            // show sharing allowed for host and moderators
            ACTIVECALL_ALLOW_HOST_AND_MODERATOR_TO_SHARE,
            // show Usb Camera device disconnect
            CURRENT_USB_CAMERA_DEVICE_DISCONNECT,
            // show Usb microphone device disconnect
            CURRENT_USB_MICROPHONE_DEVICE_DISCONNECT,
            // show Usb speaker device disconnect
            CURRENT_USB_SPEAKER_DEVICE_DISCONNECT,
            // switch to preferred_camera
            SWITCH_TO_PREFERRED_CAMERA,
            // switch to preferred_microphone
            SWITCH_TO_PREFERRED_MICROPHONE,
            // switch to preferred_speaker
            SWITCH_TO_PREFERRED_SPEAKER,
            // no usb camera device disconnect
            NO_USB_CAMERA_DEVICE_DISCONNECT,
            // no usb microphone device disconnect
            NO_USB_MICROPHONE_DEVICE_DISCONNECT,
            // no usb speaker device disconnect
            NO_USB_SPEAKER_DEVICE_DISCONNECT,
            // no device disconnect
            NO_MICROPHONE_SPEAKER_CAMERA_DEVICE_DISCONNECT,
            //no bridge error
            TAP_NOT_FOUND_BRIDGE_ERROR -> {
                // Every listed event is shown in the text banner; events not listed may still be
                // toasted.
                true
            }
            else -> false
        }
    }

    /**
     * view is null before createView and after the view is destroyed, so these calls do nothing
     * then.
     */
    open fun showBannerView() {
        view?.isVisible = true
    }

    open fun hideBannerView() {
        view?.isVisible = false
    }
}
