/*
 * Implements a view drawn through RenderNode, holding its bounds, measured size, flag bits,
 * transform, background and listeners. Layout enters through onViewportChanged, which posts
 * layoutAt through runOnRenderThread; layoutAt stores the new bounds and then calls the
 * onLayoutSizeChanged and onLayoutChanged hooks. Measuring follows a similar path: onMeasure posts
 * a call to onLayout, and onLayout must end by calling setMeasuredDimension. scheduleUpdate sets
 * the content-dirty bit on this view and each ancestor up to the root, which requests a frame.
 * onDrawFrame then clears that bit and draws the background followed by drawContent, which
 * subclasses override.
 */
package com.ixlevan.layout;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.ixlevan.util.video.Size2;
import com.ixlevan.gl.core.GlCanvas;
import com.ixlevan.gl.core.GlColor;
import com.ixlevan.gl.view.RenderNode;

import java.io.Serializable;
import java.util.HashMap;

/**
 * <p>
 * This is view implementation based on RenderNode.
 * </p>
 *
 */
public class BaseView extends RenderNode implements Serializable {

  /**
   * Only applyBounds writes these; they are the values passed to onViewportChanged, in the
   * coordinates the caller uses.
   */
  protected final Rect bounds = new Rect();
  protected final Rect padding = new Rect();

  /**
   * Each edge is added to the matching edge of bounds to build hitRect; while this is empty,
   * hitRect is left as it is.
   */
  protected final Rect offsets = new Rect();

  /**
   * When not empty, this replaces bounds as the area a click must land in.
   */
  protected final Rect hitRect = new Rect();
  /**
   * Filled by setMeasuredDimension during onLayout; parents read it through getMeasuredSize.
   */
  protected final Size2<Integer> measuredSize = new Size2<>(0, 0);
  // Bit 0: hidden, bit 1: layout pending, bit 2: clickable, bit 3: content dirty
  protected int flags = 0;
  protected int state = 0;
  protected int extraState = 0;
  // Surface size passed with the last viewport change
  protected int left;
  protected int top;
  /**
   * Width and height of the last applied bounds; the background fills this area and subclasses
   * size their content from it.
   */
  protected final Size2<Integer> layoutSize = new Size2<>(0, 0);
  private final HashMap<String, Object> tags = new HashMap<>();
  private LayoutGroup parent;
  protected Animation animation;
  public LayoutGroup.LayoutParams layoutParams;
  private ClickListener clickListener;
  private GlColor background;
  private TouchListener touchListener;
  /**
   * Holds scale, pivot, translation, rotation and alpha; the setters below change it and schedule
   * a redraw.
   */
  final Transform transform = new Transform();

  public BaseView() {
  }

  /**
   * Returns 0 while the hidden bit is clear and 1 once it is set.
   */
  public final int getVisibility() {
    return (flags & 1) == 0 ? 0 : 1;
  }



  /**
   * The transform setters report whether the value really changed, so setting an equal value
   * schedules no redraw.
   */
  public final BaseView setPivotX(float value) {
    if (transform.setPivotX(value))
      scheduleUpdate();
    return this;
  }

  public final BaseView setPivotY(float value) {
    if (transform.setPivotY(value))
      scheduleUpdate();
    return this;
  }

  public final BaseView setScaleX(float value) {
    if (transform.setScaleX(value))
      scheduleUpdate();
    return this;
  }

  public final BaseView setScaleY(float value) {
    if (transform.setScaleY(value))
      scheduleUpdate();
    return this;
  }

  public final float getTranslationX() {
    return transform.translationX;
  }

  public final float getTranslationY() {
    return transform.translationY;
  }

  public void detachFromParent() {
    if (parent != null)
      parent.bringChildToFront(this);
  }


  public final boolean isClickable() {
    return (this.flags & 4) == 4;
  }

  /**
   * Returns false if a parent is already set; otherwise the parent is assigned through
   * runOnRenderThread and true is returned.
   */
  final boolean attach(LayoutGroup p) {
    if (parent != null)
      return false;
    runOnRenderThread(() -> setParent(p));
    return true;
  }

  private void setParent(LayoutGroup p) {
    parent = p;
  }

  final void onAttach(LayoutGroup p) {
    if (this.parent == p)
      this.parent = null;
  }

  public final void setBackgroundColor(int value) {
    setBackground(new GlColor(value));
  }

  public final void setBackground(GlColor color) {
    // A colour with alpha at or below 0.001 is stored as null, so drawBackground skips drawing it.
    GlColor visibleColor = color.alpha > 0.001 ? color : null;
    if (!GlColor.isSameColor(color, background)) {
      background = visibleColor;
      scheduleUpdate();
    }
  }


  protected final void markLayoutDirty() {
    flags |= 2;

    if (parent != null)
      parent.markLayoutDirty();
    else
      setVisible(false);
  }

  protected final void markMeasureDirty() {
    flags |= 2;

    if (parent != null)
      parent.markMeasureDirty();
    else
      setVisible(true);
  }

  /**
   * A hidden view returns at once. Otherwise the content-dirty bit is set here and on every
   * ancestor, and the root with no parent calls requestFrame.
   */
  public final void scheduleUpdate() {
    if ((this.flags & 1) != 0) return;
    flags |= 8;
    if (parent != null)
      parent.scheduleUpdate();
    else
      requestFrame();
  }

  /**
   * A touch listener takes precedence over all other handling. A view that is not clickable
   * returns false. A clickable view consumes every event but fires its click only on ACTION_UP
   * inside the hit area. Example: bounds (0,0,100,50) with translationX 20 give the area
   * (20,0,120,50), so a release at x=110 clicks.
   */
  protected boolean handleTouch(MotionEvent event) {
    if (touchListener != null)
      return touchListener.onTouch(this, event);
    if (!isClickable())
      return false;
    int x = (int) event.getX();
    int y = (int) event.getY();
    if (event.getAction() == MotionEvent.ACTION_UP) {
      // Works on a copy so that the offset below leaves bounds unchanged.
      Rect hitRect = new Rect(bounds);
      if (!this.hitRect.isEmpty())
        hitRect.set(this.hitRect);
      hitRect.offset((int) getTranslationX(), (int) getTranslationY());
      if (hitRect.contains(x, y)) {
        if (clickListener != null)
          clickListener.onClick(this);
      }
    }
    return true;
  }

  protected boolean dispatchTouch(MotionEvent event) {
    return handleTouch(event);
  }

  /**
   * Only width and height are compared, so a move that keeps the size reports false. The
   * comparison uses the bounds as they were before applyBounds runs.
   */
  private boolean setBoundsIfChanged(int left, int top, int right, int bottom) {
    boolean changed = (right - left) != (bounds.right - bounds.left) ||
        (bottom - top) != (bounds.bottom - bounds.top);
    runOnRenderThread(() -> applyBounds(left, top, right, bottom));
    return changed;
  }

  private void applyBounds(int left, int top, int right, int bottom) {
    bounds.set(left, top, right, bottom);

    layoutSize.width = right - left;
    layoutSize.height = bottom - top;
    // Example: bounds (10,10,110,60) with offsets (-5,-5,5,5) give hitRect (5,5,115,65).
    if (!offsets.isEmpty())
      hitRect.set(bounds.left + offsets.left,
          bounds.top + offsets.top,
          bounds.right + offsets.right,
          bounds.bottom + offsets.bottom);
  }

  @Override
  protected final void onDrawFrame(GlCanvas canvas) {

    // A hidden view draws nothing and keeps its content-dirty bit until it is drawn.
    if ((this.flags & 1) != 0) return;

    // The content-dirty bit is read and cleared together, so drawContent sees true only for the
    // first frame after a change.
    boolean updated = (flags & 8) != 0;
    flags &= ~8;

    if (canDrawBackground())
      drawBackground(canvas);
    drawContent(canvas, updated);
  }

  protected boolean canDrawBackground() {
    return true;
  }

  protected void drawBackground(GlCanvas canvas) {
    // Drawn from the local origin over layoutSize, whatever the view's position in its parent.
    if (background != null) {
      canvas.drawColored(0, 0,
          layoutSize.width, layoutSize.height,
          0, background, true);
    }
  }

  @SuppressWarnings("unused")
  protected void drawContent(GlCanvas canvas, boolean forceUpdate) {
    // Just a placeholder
  }

  @Override
  protected boolean onTouchEvent(MotionEvent event) {
    return false;
  }

  @SuppressWarnings("unused")
  protected void onLayoutSizeChanged(Size2<Integer> size) {

  }

  @SuppressWarnings("unused")
  protected void onLayoutChanged(boolean sizeChanged,
      int vpLeft, int vpTop, int vpRight, int vpBottom) {
  }

  @Override
  protected void onViewportChanged(
      int viewportLeft, int viewportTop, int viewportRight, int viewportBottom,
      int surfaceWidth, int surfaceHeight) {
    runOnRenderThread(() -> layoutAt(surfaceWidth, surfaceHeight,
        viewportLeft, viewportTop, viewportRight, viewportBottom));

  }

  /**
   * Runs the layout pass on the render thread: bounds first, then the size hook only when the size
   * changed, and the general layout hook every time.
   */
  private void layoutAt(int surfaceWidth, int surfaceHeight, int viewportLeft, int viewportTop,
      int viewportRight, int viewportBottom) {
    left = surfaceWidth;
    top = surfaceHeight;
    boolean changed = setBoundsIfChanged(viewportLeft, viewportTop, viewportRight, viewportBottom);
    // Clears the layout-pending bit that markLayoutDirty and markMeasureDirty set.
    flags &= ~2;
    if (changed) {
      flags |= 8;
      onLayoutSizeChanged(layoutSize);
    }
    onLayoutChanged(changed, viewportLeft, viewportTop, viewportRight, viewportBottom);

  }

  private void measureInternal(int widthSpec, int heightSpec) {
    onLayout(widthSpec, heightSpec);
  }

  @Override
  protected void onMeasure(int widthSpec, int heightSpec) {
    runOnRenderThread(() -> measureInternal(widthSpec, heightSpec));
  }

  public Size2<Integer> getMeasuredSize() {
    return measuredSize;
  }

  @Override
  @SuppressWarnings("unused")
  protected void onLayout(int widthSpec, int heightSpec) {
    // By default the view measures 0 for an UNSPECIFIED spec and the spec size for AT_MOST or
    // EXACTLY.
    setMeasuredDimension(resolveDimension(0, widthSpec), resolveDimension(0, heightSpec));
  }

  protected final void setMeasuredDimension(int width, int height) {
    measuredSize.width = width;
    measuredSize.height = height;
  }

  /**
   * Example: target 500 with AT_MOST 300 gives 300, the same spec in EXACTLY mode also gives 300,
   * and UNSPECIFIED gives 500.
   */
  public static int resolveDimension(int target, int measureSpec) {
    int mode = View.MeasureSpec.getMode(measureSpec);
    int size = View.MeasureSpec.getSize(measureSpec);
    int result;
    switch (mode) {
      case View.MeasureSpec.AT_MOST:
      case View.MeasureSpec.EXACTLY:
        result = size;
        break;
      case View.MeasureSpec.UNSPECIFIED:
      default:
        result = target;
        break;
    }
    return result;
  }

  /**
   * Only AT_MOST lets the target win when it is the smaller value. Example: AT_MOST 300 gives 200
   * for target 200 and 300 for target 500; EXACTLY 300 always gives 300; UNSPECIFIED returns the
   * target.
   */
  public static int resolveAtMost(int target, int measureSpec) {
    int mode = View.MeasureSpec.getMode(measureSpec);
    int size = View.MeasureSpec.getSize(measureSpec);
    int result;
    boolean sizeSpec;
    if (mode != View.MeasureSpec.AT_MOST)
      sizeSpec = mode == View.MeasureSpec.EXACTLY;
    else
      sizeSpec = size < target;
    if (sizeSpec)
      result = size;
    else
      result = target;
    return result;
  }

  public interface ClickListener {
    void onClick(BaseView view);

  }

  public interface TouchListener {
    boolean onTouch(BaseView view, MotionEvent event);

  }

  protected static final class Transform {
    private float pivotX = 0;
    private float pivotY = 0;
    private float translationX = 0;
    private float translationY = 0;
    private float scaleX = 1f;
    private float scaleY = 1f;
    private float rotation = 0f;
    private float alpha = 1f;

    /**
     * applyTo reads index 0 as scale, 1 as rotation, 2 as translation and 3 as alpha.
     */
    private boolean[] dirty = new boolean[4];
    boolean changed = false;
    private Transformation transformation = new Transformation();

    private boolean setPivotX(float pivotX) {
      if (this.pivotX != pivotX) {
        this.pivotX = pivotX;
        return true;
      }
      return false;
    }

    private boolean setPivotY(float pivotY) {
      if (this.pivotY != pivotY) {
        this.pivotY = pivotY;
        return true;
      }
      return false;
    }

    private boolean setScaleX(float scaleX) {
      if (this.scaleX != scaleX) {
        changed = true;
        dirty[0] = true;
        this.scaleX = scaleX;
        return true;
      }
      return false;
    }

    private boolean setScaleY(float scaleY) {
      if (this.scaleY != scaleY) {
        changed = true;
        dirty[0] = true;
        this.scaleY = scaleY;
        return true;
      }
      return false;
    }

    /**
     * Composes rotation, then scale, then translation into t, reusing one Transformation for each
     * step. Rotation and scale pivot on the pivot point shifted by the translation.
     */
    final void applyTo(Transformation t) {
      if (dirty[1]) {
        transformation.getMatrix()
            .setRotate(rotation, pivotX + translationX, pivotY + translationY);
        t.compose(transformation);
      }
      if (dirty[0]) {
        transformation.getMatrix()
            .setScale(scaleX, scaleY, pivotX + translationX, pivotY + translationY);
        t.compose(transformation);
      }
      if (dirty[2]) {
        transformation.getMatrix().setTranslate(translationX, translationY);
        t.compose(transformation);
      }
      if (dirty[3]) {
        t.setAlpha(alpha);
      }
    }

  }
}
