/*
 * Uploads one YUV plane as a single-channel luminance texture. When the source stride includes
 * padding, it first copies the rows into the spare buffer.
 */
package com.ixlevan.rooms.host.widget.video.render

import android.opengl.GLES20
import com.ixlevan.util.video.Size2
import com.ixlevan.texture.YuvTextureRenderer
import java.nio.ByteBuffer
import org.webrtc.YuvHelper

class PlaneTextureUploader(size: Size2<Int>) : YuvTextureRenderer(size) {
    override fun drawPlanes(stride: Int, width: Int, height: Int, planeData: ByteBuffer, buffer: ByteBuffer?) {
        var uploadData: ByteBuffer? = planeData
        // GL ES 2.0 has no row-length unpack setting, so padded rows are compacted. For example,
        // stride 384 with width 360 copies 360 bytes per row into buffer.
        if (stride != width) {
            YuvHelper.copyPlane(planeData, stride, buffer, width, width, height)
            uploadData = buffer
        }
        // Use the widest unpack alignment the row width allows
        if (width % 4 == 0) {
            GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 4)
        } else if (width % 2 == 0) {
            GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 2)
        } else {
            // Odd widths such as 361 need byte alignment, otherwise GL would expect padding at the
            // end of each row.
            GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1)
        }
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, uploadData)
        // Restores the GL default alignment of 4 so later uploads are unaffected.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 4)
    }

    val shouldUseBuffer: Boolean = true
}
