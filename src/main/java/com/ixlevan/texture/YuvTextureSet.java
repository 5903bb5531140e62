/*
 * Uploads the Y, U and V planes of 4:2:0 frames into three textures, one per texture unit. The
 * first upload creates the renderers under the lock, and release gives them to an Attachable to
 * free on the GL thread. The scratch buffer is allocated only when a plane's stride exceeds its
 * width.
 */
package com.ixlevan.texture;

import android.opengl.GLES20;

import com.ixlevan.util.video.Size2;
import com.ixlevan.gl.core.Attachable;
import com.ixlevan.gl.texture.Texture;

import java.nio.ByteBuffer;

public abstract class YuvTextureSet {

  private final Object lock = new Object();

  private ByteBuffer scratch;

  private YuvTextureRenderer[] renderers;

  private boolean hasFrame;

  public abstract YuvTextureRenderer createRenderer(Size2<Integer> size);

  public void upload(int width, int height,
      int strideY, int strideU, int strideV,
      ByteBuffer yPlane,
      ByteBuffer uPlane,
      ByteBuffer vPlane) {

    hasFrame = true;

    int[] planeStrides = new int[] { strideY, strideU, strideV };

    ByteBuffer[] planeBuffers = new ByteBuffer[] { yPlane, uPlane, vPlane };

    // Chroma planes are half size in each direction; an odd width such as 641 gives a chroma width
    // of 320.
    int[] planeWidths = new int[] { width, width / 2, width / 2 };

    int[] planeHeights = new int[] { height, height / 2, height / 2 };

    // Scratch space for planes whose stride is larger than their width
    int maxScratchSize = 0;
    for (int k = 0; k < 3; k++) {
      int planeStride = planeStrides[k];
      int planeWidth = planeWidths[k];
      if (planeStride > planeWidth)
        maxScratchSize = Math.max(maxScratchSize,
            planeWidth * planeHeights[k]);
    }
    // Example: 1280x720 with a U stride of 704 needs 640*360 = 230400 bytes, and an existing
    // buffer with at least that capacity is reused.
    if (maxScratchSize > 0) {
      if (scratch == null || scratch.capacity() < maxScratchSize)
        scratch = ByteBuffer.allocateDirect(maxScratchSize);
    }

    YuvTextureRenderer[] current;
    synchronized (lock) {
      // Each of the three renderers is created with the full frame size, on the first upload only.
      if (renderers == null) {
        renderers = new YuvTextureRenderer[3];
        for (int k = 0; k < 3; k++) {
          renderers[k] = createRenderer(new Size2<>(width, height));
          renderers[k].ensureReady();
        }
      }
      current = renderers;
    }

    // Plane i is bound to texture unit GL_TEXTURE0 + i, so Y, U and V land on units 0, 1 and 2.
    // This needs a current GL context.
    for (int i = 0; i < 3; i++) {
      GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, current[i].getValue());
      current[i].drawPlanes(planeStrides[i], planeWidths[i], planeHeights[i],
          planeBuffers[i], scratch);

    }
  }

  public Texture[] getRenderers() {
    return renderers;
  }

  /**
   * After this, the next upload creates new renderers and, if a plane needs it, a new scratch
   * buffer.
   */
  public void release(Attachable attachable) {
    synchronized (lock) {
      scratch = null;
      if (renderers != null) {
        attachable.releaseOnGlThread(renderers);
        renderers = null;
      }
    }
  }


}
