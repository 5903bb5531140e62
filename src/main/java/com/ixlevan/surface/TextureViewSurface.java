/*
 * Adapts a TextureView to SurfaceDelegate. It registers as the view's surface texture listener and
 * touch listener, and passes their callbacks on to doSurfaceValid, doSurfaceChanged,
 * doSurfaceDestroyed and doTouchEvent. createWindow gets the SurfaceTexture from the held view.
 */
package com.ixlevan.surface;

import android.graphics.SurfaceTexture;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;

import com.ixlevan.gl.core.SurfaceDelegate;

public final class TextureViewSurface extends SurfaceDelegate<TextureView, SurfaceTexture>
    implements TextureView.SurfaceTextureListener {

  public TextureViewSurface(TextureView tv) {
    super(tv);
    tv.setSurfaceTextureListener(this);
    tv.setOnTouchListener(this::handleTouch);
    // A texture that is already available would not trigger onSurfaceTextureAvailable, so it is
    // reported here straight away.
    if (tv.isAvailable()) {
      doSurfaceValid(tv.getSurfaceTexture(), tv.getWidth(), tv.getHeight());
    }
  }

  @Override
  protected SurfaceTexture createWindow() {
    return defaultTouchResult();
  }

  private boolean handleTouch(View v, MotionEvent event) {
    return doTouchEvent(event);
  }

  /**
   * Gets the SurfaceTexture by passing TextureView::getSurfaceTexture to windowHolder.resolve.
   */
  protected SurfaceTexture defaultTouchResult() {
    return windowHolder.resolve(TextureView::getSurfaceTexture);
  }

  @Override
  public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
    doSurfaceValid(surface, width, height);
  }

  @Override
  public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    doSurfaceChanged(surface, width, height);
  }

  /**
   * Returning true lets the TextureView release the SurfaceTexture itself after this callback.
   */
  @Override
  public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
    doSurfaceDestroyed();
    return true;
  }

  @Override
  public void onSurfaceTextureUpdated(SurfaceTexture surface) {}

}
