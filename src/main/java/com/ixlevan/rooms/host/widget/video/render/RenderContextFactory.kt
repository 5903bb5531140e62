/*
 * Creates a GpuViewRenderer that shares the EGL context of a WebRTC EglBase, whichever EGL API it
 * wraps, or none when no usable context is given.
 */
package com.ixlevan.rooms.host.widget.video.render

import android.opengl.EGLContext
import android.os.Process
import com.ixlevan.gl.core.GpuViewRenderer
import org.webrtc.EglBase
import org.webrtc.EglBase10
import org.webrtc.EglBase14

object RenderContextFactory {
    fun createRenderContext(context: EglBase.Context?): GpuViewRenderer<*> = when (context) {
        is EglBase14.Context -> {
            GpuViewRenderer.createAndroidContext(context.rawContext, 8, Process.THREAD_PRIORITY_URGENT_DISPLAY)
        }
        is EglBase10.Context -> {
            GpuViewRenderer.createAndroidContext(context.rawContext, 8, Process.THREAD_PRIORITY_URGENT_DISPLAY)
        }
        else -> GpuViewRenderer.createAndroidContext(null as EGLContext?, 8, Process.THREAD_PRIORITY_URGENT_DISPLAY)
    }
}
