/*
 * Shows a popup that lists cameras in a RecyclerView above a camera-control entry, and dismisses
 * itself when an optional Lifecycle is destroyed. updateCameras copies each new list into the
 * shared cameras list, which the adapter reads for its row count and binding. A row click looks up
 * the camera at that position and passes it to cameraSelectListener. Each row marks the activated
 * camera with the selected state and a visible icon. A preferred camera that is not connected is
 * disabled and labelled as not connected.
 */
package com.ixlevan.rooms.controller.meeting.ui.camera

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selvedex.core.rcv.IHardwareInfo
import com.selvedex.uikit.util.Logger2
import com.selvedex.widgets.icon.FontIconTextView
import com.selvedex.widgets.recyclerview.ItemClickAdapter as BaseRecyclerAdapter
import com.selvedex.widgets.recyclerview.OnItemClickListener
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.platform.impl.device.isSupportedPtz

internal class CameraControlPopupWindow(
    contentView: View,
    width: Int,
    height: Int,
    lifecycle: Lifecycle?
) : PopupWindow(contentView, width, height), DefaultLifecycleObserver {

    /**
     * Assigned by the owner after construction; while it is null, row clicks do nothing.
     */
    var cameraSelectListener: OnCameraSelectListener? = null

    val controlCameraView: TextView = contentView.requireViewById(R.id.controlCamera)
    val dividerView: View = contentView.requireViewById(R.id.divider_view)

    private val recyclerView: RecyclerView = contentView.requireViewById(R.id.recyclerView)
    /**
     * The single backing list read by the adapter and the click handler; updateCameras refills it
     * in place, so both always see the latest contents.
     */
    private val cameras: MutableList<IHardwareInfo> = ArrayList()
    private val adapter = CameraAdapter().apply {
        setItemClickListener(object : OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // The `?: return` skips the callback when the clicked position is no longer in the
                // list, for example a stale position after the list shrank.
                cameraSelectListener?.onCameraSelected(
                    position,
                    cameras.getOrNull(position) ?: return
                )
            }
        })
    }

    init {
        // Registering here is what lets onDestroy dismiss the popup; with a null lifecycle,
        // dismissal is left to the caller.
        lifecycle?.addObserver(this)
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        isFocusable = true

        with(recyclerView) {
            layoutManager = LinearLayoutManager(context)
            // The outer qualifier is needed because inside with(recyclerView) a bare `adapter`
            // would name the RecyclerView's own adapter property.
            adapter = this@CameraControlPopupWindow.adapter
        }
    }

    // Dismisses when there is no camera; otherwise camera control is enabled only for an active camera with PTZ support
    fun updateCameras(cameras: List<IHardwareInfo>) {
        if (cameras.isEmpty()) {
            dismiss()
        } else {
            // An empty list takes the dismiss branch instead, so the previous rows stay in the
            // list while the popup closes.
            this.cameras.clear()
            this.cameras.addAll(cameras)
            // Every row is rebound, since the whole list may have changed.
            adapter.notifyDataSetChanged()

            // If several cameras report activated, only the first decides whether camera control
            // is enabled.
            val activeCamera = this.cameras.firstOrNull { it.isActivated() }
            controlCameraView.isEnabled = activeCamera != null && activeCamera.isSupportedPtz()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        dismiss()
    }

    interface OnCameraSelectListener {
        fun onCameraSelected(position: Int, hwInfo: IHardwareInfo)
    }

    inner class CameraViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val cameraNameView: TextView = itemView.requireViewById(R.id.cameraName)
        private val selectIconView: FontIconTextView = itemView.requireViewById(R.id.selectCamera)

        fun bindView(info: IHardwareInfo) {
            Logger2.i(TAG, "(CameraControlPopupWindow.kt:77) bindView ${info.id} ${info.name} ${info.isActivated()} ${info.isPreferred()} ${info.isConnected()}")
            itemView.isSelected = info.isActivated()

            selectIconView.visibility = if (info.isActivated()) View.VISIBLE else View.INVISIBLE

            // Enabled is set on both branches because holders are recycled: preferred and not
            // connected gives a disabled row with the formatted not-connected label; connected, or
            // not preferred, gives an enabled row with the plain name.
            cameraNameView.text =
                if (!info.isConnected() && info.isPreferred()) {
                    itemView.isEnabled = false
                    cameraNameView.context.getString(R.string.camera_not_connected, info.name)
                } else {
                    itemView.isEnabled = true
                    info.name
                }
        }
    }

    /**
     * Inner so that it reads the popup's cameras list directly.
     */
    inner class CameraAdapter : BaseRecyclerAdapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int {
            return cameras.size
        }

        fun createCameraViewHolder(parent: ViewGroup, viewType: Int) =
            CameraViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_camera,
                    parent,
                    false
                )
            )

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            createCameraViewHolder(parent, viewType)

        fun bindItem(viewHolder: CameraViewHolder, position: Int) {
            super.onBindViewHolder(viewHolder, position)
            viewHolder.bindView(cameras[position])
        }

        /**
         * The cast holds because onCreateViewHolder only ever creates CameraViewHolder.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
            bindItem(holder as CameraViewHolder, position)
    }

    companion object {
        private const val TAG = "CameraControlPopupWindow"
    }
}
