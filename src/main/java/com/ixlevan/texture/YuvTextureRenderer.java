/*
 * Defines a texture that declares the yuvPlaneTexture resource kind and leaves to subclasses how
 * one plane's bytes are uploaded.
 */
package com.ixlevan.texture;

import com.ixlevan.util.video.Size2;
import com.ixlevan.gl.core.GlObjectTypes;
import com.ixlevan.gl.texture.Texture;

import java.nio.ByteBuffer;

public abstract class YuvTextureRenderer extends Texture {

  @Override
  protected GlObjectTypes.ResourceType createListener() {
    return GlObjectTypes.ResourceKinds.TextureKinds.yuvPlaneTexture;
  }

  public YuvTextureRenderer(Size2<Integer> size) {
    super(size);
  }


  /**
   * The stride can exceed the plane width; scratch, when present, is a direct buffer at least
   * width times height of the largest such plane.
   */
  public abstract void drawPlanes(int planeStride, int planeWidth, int planeHeight,
      ByteBuffer plane, ByteBuffer scratch);




}
