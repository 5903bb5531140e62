/*
 * Draws frames from a VideoSource2, scaled into the view by a ScaleType. The view registers as the
 * source's listener; start, state and size events call updateLayout and scheduleUpdate.
 * updateLayout computes the draw rectangle, and for CENTER_CROP also a texture crop matrix.
 * drawContent hands the canvas to source.render with this view as the callback, and onFrame draws
 * an RGB texture or three YUV planes using the stored rectangle and matrix. The background is
 * drawn only while no started source exists.
 */
package com.ixlevan.layout;

import android.graphics.Matrix;

import com.ixlevan.util.video.MatrixUtils;
import com.ixlevan.util.video.VideoSource2;
import com.ixlevan.gl.core.GlCanvas;

public class ScaledVideoView extends BaseView
    implements VideoSource2.SourceListener, VideoSource2.FrameCallback {

  private final float[] matrix3 = new float[9];
  private final float[] cropMatrix = new float[16];
  private final float[] finalMatrix = new float[16];
  private final Matrix tempMatrix = new Matrix();
  private int drawWidth;
  private int drawHeight;
  private int offsetX;
  private int offsetY;
  private boolean useCropMatrix = false;
  private VideoSource2 source;
  private ScaleType scaleType = ScaleType.FIT_XY;

  /**
   * The background shows only while the source is missing or not started; after that, the video
   * covers it.
   */
  @Override
  protected boolean canDrawBackground() {
    return !isSourceReady();
  }

  @Override
  protected void onLayoutChanged(boolean sizeChanged, int left, int top, int right, int bottom) {
    super.onLayoutChanged(sizeChanged, left, top, right, bottom);
    // Recomputes only when the size changed and a started source exists; onStarted covers a source
    // that starts later.
    if (sizeChanged && isSourceReady()) {
      updateLayout();
    }
  }

  private boolean isSourceReady() {
    return source != null && source.isStarted();
  }

  @Override
  protected void drawContent(GlCanvas canvas, boolean updated) {
    if (!isSourceReady()) return;
    source.render(canvas, updated, this);
  }

  @Override
  public void onFrame(GlCanvas canvas, VideoSource2 source) {
    float[] matrix;
    if (useCropMatrix) {
      // Setup the texture matrix for cropping
      android.opengl.Matrix.multiplyMM(finalMatrix, 0, source.getTransform(), 0, cropMatrix, 0);
      matrix = finalMatrix;
    } else {
      matrix = source.getTransform();
    }
    // Formats other than RGB and YUV_420 draw nothing.
    if (source.getFormat() == VideoSource2.ColorFormat.RGB) {
      canvas.drawTextureMatrix(source.getFrame(), offsetX, offsetY, drawWidth, drawHeight, matrix);
    } else if (source.getFormat() == VideoSource2.ColorFormat.YUV_420) {
      canvas.drawYuv(source.getPlaneTexture(0), source.getPlaneTexture(1),
          source.getPlaneTexture(2), offsetX, offsetY, drawWidth, drawHeight, matrix);
    }
  }

  @Override
  protected void onDetach() {
    super.onDetach();
    if (source != null) {
      source.removeListener(this);
    }
  }

  public enum ScaleType {
    FIT_XY(0, "fix xy"), CENTER_INSIDE(1, "center inside"), CENTER_CROP(2, "center crop");

    final int value;
    final String label;

    ScaleType(int value, String label) {
      this.value = value;
      this.label = label;
    }
  }

  public final void setScaleType(ScaleType scaleType) {
    this.scaleType = scaleType;
    updateLayout();
  }

  /**
   * Moves the listener registration from the old source to the new one; layout is recomputed once
   * the new source reports onStarted.
   */
  public final void setSource(VideoSource2 source) {
    if (this.source != null) this.source.removeListener(this);
    this.source = source;
    if (source != null) source.addListener(this);
  }

  @Override
  public void onStarted(VideoSource2 s) {
    updateLayout();
    scheduleUpdate();
  }

  @Override
  public void onReleased(VideoSource2 s) {
    scheduleUpdate();
  }

  /**
   * Only a state change that carries a frame recomputes the draw rectangle; every change schedules
   * a redraw.
   */
  @Override
  public void onStateChanged(VideoSource2 s, boolean frame) {
    if (frame) updateLayout();
    scheduleUpdate();
  }

  @Override
  public void onStopped(VideoSource2 s) {
    scheduleUpdate();
  }

  /**
   * Turns the source and view aspect ratios into the draw rectangle and, for CENTER_CROP, the crop
   * matrix. With no source it returns without changing anything.
   */
  private void updateLayout() {
    if (source == null) return;
    float srcAspect = source.getSize().aspectRatio();
    switch (scaleType) {
      case FIT_XY:
        useCropMatrix = false;
        offsetX = offsetY = 0;
        drawWidth = layoutSize.width;
        drawHeight = layoutSize.height;
        break;
      case CENTER_INSIDE:
        useCropMatrix = false;
        float vpAspect = layoutSize.aspectRatio();
        // Example: a 1000x500 view with aspectRatio 2.0 and a source with aspectRatio 1.6 gives
        // drawWidth 500*1.6 = 800, drawHeight 500 and offsetX (1000-800)/2 = 100.
        if (vpAspect > srcAspect) {
          // The viewport has a wider aspect ration, the video
          // will have blank space on its left and right side
          drawWidth = (int) (layoutSize.height * srcAspect);
          drawHeight = layoutSize.height;
          offsetX = (layoutSize.width - drawWidth) / 2;
          offsetY = 0;
        } else {
          // The viewport has a higher aspect ratio or the video has
          // a wider aspect ration (the video will have blank space
          // on its top and bottom
          drawWidth = layoutSize.width;
          drawHeight = (int) (layoutSize.width / srcAspect);
          offsetX = 0;
          offsetY = (layoutSize.height - drawHeight) / 2;
        }
        break;
      case CENTER_CROP:
        useCropMatrix = true;
        offsetX = offsetY = 0;
        drawWidth = layoutSize.width;
        drawHeight = layoutSize.height;
        vpAspect = layoutSize.aspectRatio();
        if (vpAspect > srcAspect) {
          // The viewport has a wider aspect ratio,
          // the content needs to be scaled along vertical axis
          float scaledHeight = layoutSize.width / srcAspect;
          float verticalOffset = (scaledHeight - layoutSize.height) / 2;
          float stretchY = layoutSize.height / (float) scaledHeight;
          tempMatrix.reset();
          // Because preScale multiplies after preTranslate, a texture v becomes v*stretchY +
          // offset. Example: a 1000x500 view with a source aspect ratio of 1.6 gives scaledHeight
          // 625, offset 62.5/625 = 0.1 and stretch 0.8, so v maps to 0.8v + 0.1 and the middle 80%
          // of the frame is sampled.
          tempMatrix.preTranslate(0, verticalOffset / scaledHeight);
          tempMatrix.preScale(1, stretchY);
          tempMatrix.getValues(matrix3);
          MatrixUtils.copyInto(matrix3, cropMatrix, 0, 0);
        } else {
          // The view has a narrower aspect ratio,
          // the content needs to be scaled along horizontal axis
          float scaledWidth = layoutSize.height * srcAspect;
          float horizontalOffset = (scaledWidth - layoutSize.width) / 2;
          float stretchX = layoutSize.width / (float) scaledWidth;
          tempMatrix.reset();
          tempMatrix.preTranslate(horizontalOffset / scaledWidth, 0);
          tempMatrix.preScale(stretchX, 1);
          tempMatrix.getValues(matrix3);
          MatrixUtils.copyInto(matrix3, cropMatrix, 0, 0);
        }
        break;
    }
  }

}
