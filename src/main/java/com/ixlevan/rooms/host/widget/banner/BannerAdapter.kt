/*
 * Shows an ordered map of banner events and their messages in a RecyclerView, one row per entry in
 * insertion order. setBanners replaces the whole map and refreshes every row. getItemViewType
 * sorts each event name into one of three view types, and onCreateViewHolder chooses a layout and
 * holder for that type. onBindViewHolder looks up the entry by position and passes it to the
 * holder's bind. The holders share bindIcon, which treats the message's priority as a drawable
 * resource id.
 */
package com.ixlevan.rooms.host.widget.banner

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selvedex.core.rcv.RcvEvent
import com.selvedex.core.rcv.RcvEventName
import com.ixlevan.rooms.common.banner.BannerMessage
import com.ixlevan.rooms.host.R

class BannerAdapter(context: Context) : RecyclerView.Adapter<BannerAdapter.BannerViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * The insertion order of this map sets the adapter positions.
     */
    private val banners: LinkedHashMap<RcvEvent, BannerMessage> = LinkedHashMap()

    fun setBanners(banners: LinkedHashMap<RcvEvent, BannerMessage>) {
        // The caller's entries are copied, so later changes to that map do not reach the adapter
        // until setBanners runs again.
        this.banners.clear()
        this.banners.putAll(banners)
        notifyDataSetChanged()
    }

    companion object {
        /**
         * These are view-type codes; any other event uses type 1.
         */
        private const val ICON_MESSAGES_PRIORITY = 100
        private const val GRAVITY_MESSAGES_PRIORITY = 200
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        return when(viewType) {
            // Progress-style events get progress_banner_view with a PlainBannerHolder, and
            // meeting-ending events get meeting_ending_banner_view with an IconBannerHolder. All
            // other events use banner_view with a GravityBannerHolder.
            ICON_MESSAGES_PRIORITY -> {
                val layout = inflater.inflate(R.layout.progress_banner_view, parent, false)
                PlainBannerHolder(layout)
            }
            GRAVITY_MESSAGES_PRIORITY -> {
                val layout = inflater.inflate(R.layout.meeting_ending_banner_view, parent, false)
                IconBannerHolder(layout)
            }
            else -> {
                val layout = inflater.inflate(R.layout.banner_view, parent, false)
                GravityBannerHolder(layout)
            }
        }
    }

    override fun getItemCount(): Int {
        return banners.size
    }

    override fun getItemViewType(position: Int): Int {
        // A position past the end gives a null name, which falls through to type 1.
        val eventName = getBannerItem(position)?.first?.getName()
        return when (eventName) {
            RcvEventName.CURRENT_USER_START_OR_JOIN_MEETING,
            RcvEventName.WAIT_FOR_HOST,
            RcvEventName.START_PAIRING_WITH_CONTROLLER,
            RcvEventName.PAIR_SIGN_IN_IN_PROGRESS -> ICON_MESSAGES_PRIORITY
            RcvEventName.CURRENT_MEETING_WILL_STOP_AND_CAN_EXTEND,
            RcvEventName.CURRENT_MEETING_WILL_STOP -> GRAVITY_MESSAGES_PRIORITY
            else -> 1
        }
    }

    private fun getBannerItem(position: Int): Pair<RcvEvent, BannerMessage>? {
        // Key and value lists are rebuilt on each call and read at the same index. They line up
        // because a LinkedHashMap iterates keys and values in the same order. For example, with
        // three banners, position 2 returns the third pair inserted.
        return if (banners.size > position) {
            val messageEvent = banners.keys.toList()[position]
            val bannerMessage = banners.values.toList()[position]
            Pair(messageEvent, bannerMessage)
        } else null
    }

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        // An out-of-range position binds nothing and leaves the holder's earlier content in place.
        getBannerItem(position)?.let { bannerItem ->
            holder.bind(bannerItem.first, bannerItem.second)
        }
    }

    class PlainBannerHolder(itemView: View) : BannerViewHolder(itemView) {
        private val messageText: TextView = itemView.requireViewById(R.id.banner_message_text)

        override fun bind(messageEvent: RcvEvent, bannerItem: BannerMessage) {
            // This holder shows text only and never sets an icon.
            messageText.text = bannerItem.buildMessage(itemView.context, messageEvent)
        }
    }

    class GravityBannerHolder(itemView: View) : BannerViewHolder(itemView) {
        private val messageText: TextView = itemView.requireViewById(R.id.banner_message_text)

        override fun bind(messageEvent: RcvEvent, bannerItem: BannerMessage) {
            messageText.text = bannerItem.buildMessage(itemView.context, messageEvent)
            val iconRes = bannerItem.priority
            bindIcon(bannerItem, messageText)
            // The text is centred when there is no icon; with an icon, it is aligned to the start
            // beside the icon.
            if (iconRes == 0) {
                messageText.gravity = Gravity.CENTER
            } else {
                messageText.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            }
        }
    }

    class IconBannerHolder(itemView: View) : BannerViewHolder(itemView) {
        private val messageText: TextView = itemView.requireViewById(R.id.banner_message_text)

        override fun bind(messageEvent: RcvEvent, bannerItem: BannerMessage) {
            // The icon is shown, but the layout's own text gravity is kept.
            bindIcon(bannerItem, messageText)
            messageText.text = bannerItem.buildMessage(itemView.context, messageEvent)
        }
    }

    abstract class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(messageEvent: RcvEvent, bannerItem: BannerMessage)

        fun bindIcon(
            bannerItem: BannerMessage,
            messageText: TextView,
        ) {
            val iconRes = bannerItem.priority
            // A zero resource id means the banner has no icon.
            if (iconRes == 0) {
                // All four drawable slots are cleared so a recycled row does not keep an old icon.
                messageText.setCompoundDrawablesRelative(null, null, null, null)
                return
            }
            // Passing the context theme lets themed attributes inside the drawable resolve.
            val icon = itemView.context.resources.getDrawable(
                iconRes,
                itemView.context.theme,
            )
            val iconSize =
                itemView.context.resources.getDimensionPixelSize(R.dimen.banner_icon_size)
            // setCompoundDrawablesRelative uses the drawable's existing bounds, so they are set
            // here to a banner_icon_size square.
            icon.setBounds(0, 0, iconSize, iconSize)
            messageText.setCompoundDrawablesRelative(icon, null, null, null)
        }
    }
}
