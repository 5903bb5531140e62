package com.ixlevan.layout;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

import com.ixlevan.util.Assertions;
import java.util.function.Consumer;
import java.util.function.Function;
import com.ixlevan.gl.core.GlCanvas;
import com.ixlevan.gl.view.RenderController;
import com.ixlevan.gl.view.RenderNode;

import java.util.HashSet;
import java.util.LinkedList;

/**
 * A helper class for containing and managing child views.
 *
 * <p>A LayoutGroup contains a set of {@link BaseView}s, which are drawn from index 0 to n, with
 * 0 being the bottom-most and n on top.
 */
public abstract class LayoutGroup extends BaseView {
  /**
   * Paint order and membership live together here, so every add, move and remove goes through this
   * list to keep them in step.
   */
  private final ChildList children = new ChildList();
  /**
   * Handed to each child on attach and detach, so a child can tell whether it belongs to this
   * group.
   */
  private final LayoutGroup container = this;
  /**
   * Child that accepted the last ACTION_DOWN; it gets the rest of that gesture until UP or CANCEL
   * clears it.
   */
  protected BaseView touchTarget;

  /**
   * Returns the number of child views contained in this group.
   */
  public final int getChildCount() {
    return children.size();
  }

  /**
   * Returns the child view at the specified index, where 0 is the bottom-most, and n-1 is the
   * top-most, index.
   */
  public final BaseView getChild(int index) {
    return children.get(index);
  }

  /**
   * Runs only from a runOnLayout callback, so the order never changes while children are being
   * drawn or walked.
   */
  private void moveChildToEnd(BaseView child) {
    children.moveToEnd(child);
  }

  /** Moves the specified child view to the top. */
  public final void bringChildToFront(BaseView child) {
    // The move is queued for the layout pass; the child only comes to the front once that pass
    // runs.
    runOnRenderThread(() -> this.moveChildToEnd(child));
    scheduleUpdate();
  }

  /**
   * Adds a child view to this group at the specified index.
   *
   * @param child The child to add.
   * @param params The layout parameters.
   * @param index The index to add this child at in the paint order.
   */
  public void addChild(BaseView child, LayoutParams params, int index) {
    // Deferred like the other structural changes; getChildCount does not count the child until the
    // queued action runs.
    runOnRenderThread(() -> this.attachChild(child, params, index));
    markLayoutDirty();
  }

  private void attachChild(BaseView child, LayoutParams params, int index) {
    // A child that already has a parent fails the check and is left out of both this list and the
    // render tree.
    if (Assertions.check(child.attach(container), "The specified View already has a parent View.")) {
      child.layoutParams = params;
      // -1 means append, which keeps a child brought to the front on top; any other index is used
      // as it is.
      if (index == -1) {
        children.append(child);
      } else {
        children.addAt(index, child);
      }
      // The render tree is updated only after the list accepts the child, so the two stay paired.
      attachChild((RenderNode) child);
    }
  }

  /**
   * Adds a child to this group, above the current children except one brought to the front.
   *
   * @param child The child to add.
   * @param params The layout parameters.
   */
  public void addChild(BaseView child, LayoutParams params) {
    addChild(child, params, -1);
  }

  /**
   * Removes a child view from this group.
   */
  public void removeChild(BaseView child) {
    runOnRenderThread(() -> this.detachChild(child));
    markLayoutDirty();
  }

  private void detachChild(BaseView child) {
    // Detach happens only when this group held the child, so removing a stranger does nothing.
    if (children.remove(child)) {
      child.onAttach(container);
      detachChild((RenderNode) child);
    }
  }

  @Override
  protected void drawContent(GlCanvas canvas, boolean forced) {
    drawChildren(canvas);
  }

  /**
   * Renders all of the children in this group in paint order.
   */
  protected void drawChildren(GlCanvas canvas) {
    forEachChild(child -> drawChildIfVisible(canvas, child));
  }

  private void drawChildIfVisible(GlCanvas canvas, BaseView child) {
    if (child.getVisibility() == View.VISIBLE) {
      drawChild(child, canvas);
    }
  }

  /**
   * Renders a single child view and transforms the canvas as needed.
   * Can be overridden by subclasses to customize child render behavior.
   * This is not called if the child is marked as GONE or INVISIBLE.
   */
  protected void drawChild(BaseView child, GlCanvas canvas) {
    // Child bounds are moved by this group's extraState and state before the canvas is translated.
    int x = child.bounds.left - extraState;
    int y = child.bounds.top - state;
    canvas.pushTransform();
    Transformation t = canvas.getCurrentTransform();
    t.getMatrix().preTranslate(x, y);
    // A parent transform is only borrowed when there is a transform or animation to compose, which
    // saves the allocation for plain children.
    if (child.transform.changed || (child.animation != null)) {
      Transformation parentMatrix = canvas.obtainTransform();
      if (child.transform.changed) {
        child.transform.applyTo(parentMatrix);
        t.compose(parentMatrix);
      }
      if (child.animation != null) {
        // When the animation reports no more frames it is dropped, but its last transformation is
        // still composed for this frame.
        boolean more = child.animation.getTransformation(canvas.getTimestamp(), parentMatrix);
        if (!more) {
          child.animation = null;
        }
        t.compose(parentMatrix);
        // Another frame is requested while an animation is running so it keeps advancing.
        scheduleUpdate();
      }
      // The borrowed transform goes back to the canvas whatever path was taken.
      canvas.recycleTransform(parentMatrix);
    }
    child.onDrawFrame(canvas);
    // Every push is matched by a pop, so a child's transform never reaches its siblings.
    canvas.popTransform();
  }

  /**
   * Dispatches touch event to child views.
   */
  @Override
  protected boolean dispatchTouch(MotionEvent event) {
    boolean handled = false;
    int x = (int) event.getX();
    int y = (int) event.getY();
    int action = event.getAction();

    // Let the touch target have first priority.
    if (touchTarget != null) {
      // A new ACTION_DOWN drops the old target before hit testing starts again. The cancel copy
      // built here is not dispatched.
      if (action == MotionEvent.ACTION_DOWN) {
        // Reset the touch target.
        MotionEvent noCancel = MotionEvent.obtain(event);
        noCancel.setAction(MotionEvent.ACTION_CANCEL);
        touchTarget = null;
      } else {
        // Events after ACTION_DOWN go to the target even outside its bounds, and are reported as
        // handled whatever it returns.
        handled = sendTouchToChild(event, x, y, touchTarget, false);
        if ((action == MotionEvent.ACTION_CANCEL) || (action == MotionEvent.ACTION_UP)) {
          touchTarget = null;
        }
        // Don't do anything else for this event.
        return true;
      }
    }

    // If down, give all children a chance to handle the event.
    if (action == MotionEvent.ACTION_DOWN) {
      // allChildrenMatch stops at the first child that takes the event, walking from index 0, the
      // bottom-most child. If a child takes it, handled is false.
      handled = allChildrenMatch(child -> dispatchTouchToChild(event, x, y, child));
      if (!handled) {
        // Returned when a child took the ACTION_DOWN, so this group's own handler is skipped.
        return true;
      }
    }

    // Nothing else handled this, so send to self.
    handled = super.dispatchTouch(event);
    return handled;
  }

  /**
   * Returns false to stop the walk once this child handles the event; invisible children are
   * skipped by returning true.
   */
  private Boolean dispatchTouchToChild(MotionEvent event, int x, int y, BaseView child) {
    if (child.getVisibility() != View.VISIBLE) {
      return true;
    }
    boolean handled = sendTouchToChild(event, x, y, child, true);
    if (handled) {
      touchTarget = child;
      return false;
    } else {
      return true;
    }
  }

  /**
   * Sets up child view when this group becomes a part of a render layer.
   */
  @Override
  protected void onAttach(RenderController controller) {
    // Re-registers every child with the render tree when this group is attached to a layer.
    forEachChild(child -> attachChild((RenderNode) child));
  }

  @Override
  protected void onDetach() {
    forEachChild(child -> detachChild((RenderNode) child));
  }

  protected final void forEachChild(Consumer<BaseView> action) {
    children.forEach(action);
  }

  protected final boolean allChildrenMatch(Function<BaseView, Boolean> predicate) {
    return children.allMatch(predicate);
  }

  /**
   * Sends the motion event to a child view. If checkBound is true, the event is not sent to the
   * child unless it is within the child's bounds.
   *
   * @param event The motion event.
   * @param x The x coordinate for the event.
   * @param y The y coordinate for the event.
   * @param child The child view target.
   * @param checkBound Whether to check if event is in child's bound before dispatching.
   */
  private boolean sendTouchToChild(MotionEvent event, int x, int y, BaseView child,
      boolean checkBound) {
    // Coordinates come in the parent's space, as this group's own frame; they are moved into this
    // group's space, where the child's frame lies, for the test and the dispatch, then restored.
    int dx = bounds.left + (int) getTranslationX();
    int dy = bounds.top + (int) getTranslationY();
    if ((!checkBound) || isPointInChild(child, x - dx, y - dy)) {
      event.offsetLocation(-dx, -dy);
      boolean handled = child.dispatchTouch(event);
      event.offsetLocation(dx, dy);
      return handled;
    }
    return false;
  }

  /**
   * Returns whether a given x, y point is within a child's bounds.
   *
   * @param child The child view.
   * @param x The x point in canvas space.
   * @param y The y point in canvas space.
   * @return true if within bounds.
   */
  protected boolean isPointInChild(BaseView child, int x, int y) {
    // A copy, so the offset below never changes the child's bounds. A non-empty hitRect replaces
    // the bounds.
    Rect frame = new Rect(child.bounds);
    if (!child.hitRect.isEmpty()) {
      frame.set(child.hitRect);
    }
    // Translations are cut to whole pixels before the frame is moved.
    frame.offset((int) child.getTranslationX(), (int) child.getTranslationY());
    return frame.contains(x, y);
  }

  /**
   * Measures a child within this group.
   */
  protected void layoutChild(BaseView child, int widthMeasureSpec, int heightMeasureSpec) {
    LayoutParams lp = child.layoutParams;
    // The group's own padding is subtracted on each axis before the spec is handed down.
    int horizontal = padding.left + padding.right;
    int vertical = padding.top + padding.bottom;
    int childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, horizontal, lp.width);
    int childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, vertical, lp.height);
    child.onMeasure(childWidthMeasureSpec, childHeightMeasureSpec);
  }

  /**
   * Does the hard part of measuring a child with padding.
   *
   * @param spec The requirements for this view.
   * @param padding The padding this node must leave for its parents
   *        (including first and last child padding as well as the child's padding).
   * @param childDimension How much space the child wants.
   * @return a MeasureSpec integer for the child's layout.
   */
  public static int getChildMeasureSpec(int spec, int padding, int childDimension) {
    int specMode = View.MeasureSpec.getMode(spec);
    // May go negative when padding is larger than the spec; the branches clamp it to 0.
    int specSize = View.MeasureSpec.getSize(spec) - padding;
    // A childDimension that is not a size, MATCH_PARENT or WRAP_CONTENT keeps size 0 with mode 0.
    int resultSize = 0;
    int resultMode = 0;
    switch (specMode) {
      // Parent has imposed an exact size on us.
      case View.MeasureSpec.EXACTLY:
        if (childDimension >= 0) {
          resultSize = childDimension;
          resultMode = View.MeasureSpec.EXACTLY;
        } else if (childDimension == ViewGroup.LayoutParams.MATCH_PARENT) {
          // Child wants to be our size. So be it.
          resultSize = Math.max(0, specSize);
          resultMode = View.MeasureSpec.EXACTLY;
        } else if (childDimension == ViewGroup.LayoutParams.WRAP_CONTENT) {
          // Child wants to determine its own size. It can't be
          // bigger than us.
          resultSize = Math.max(0, specSize);
          resultMode = View.MeasureSpec.AT_MOST;
        }
        break;

      // Parent has imposed a maximum size on us.
      case View.MeasureSpec.AT_MOST:
        if (childDimension >= 0) {
          // Child wants a specific size... so be it.
          resultSize = childDimension;
          resultMode = View.MeasureSpec.EXACTLY;
        } else if (childDimension == ViewGroup.LayoutParams.MATCH_PARENT) {
          // Child wants to be our size, but our size is not fixed.
          // Constrain child to not be bigger than us.
          resultSize = Math.max(0, specSize);
          resultMode = View.MeasureSpec.AT_MOST;
        } else if (childDimension == ViewGroup.LayoutParams.WRAP_CONTENT) {
          // Child wants to determine its own size. It can't be
          // bigger than us.
          resultSize = Math.max(0, specSize);
          resultMode = View.MeasureSpec.AT_MOST;
        }
        break;

      // Parent asked to see how big we want to be; only a child with a fixed size gets one.
      case View.MeasureSpec.UNSPECIFIED:
        if (childDimension >= 0) {
          // Child wants a specific size... let it have it.
          resultSize = childDimension;
          resultMode = View.MeasureSpec.EXACTLY;
        } else {
          resultSize = 0;
          resultMode = View.MeasureSpec.UNSPECIFIED;
        }
        break;
    }
    return View.MeasureSpec.makeMeasureSpec(resultSize, resultMode);
  }

  /**
   * Child list for layout groups that keeps paint order and rejects duplicates.
   */
  private final class ChildList {
    /**
     * The set makes duplicate checks constant-time; order holds the paint sequence.
     */
    private final HashSet<BaseView> members = new HashSet<>();
    private final LinkedList<BaseView> order = new LinkedList<>();
    /**
     * True while the last element was put there by moveToEnd; appends then go below it so it stays
     * on top.
     */
    private boolean keepTopPinned = false;

    public void moveToEnd(BaseView child) {
      if (order.remove(child)) {
        order.addLast(child);
        // Set only when the child was present; moving an unknown child changes nothing.
        keepTopPinned = true;
      }
    }

    public boolean addAt(int index, BaseView child) {
      if (members.contains(child)) {
        return false;
      }
      // An explicit insert at the very end takes the top spot, so the pin is released.
      if (index == size()) {
        keepTopPinned = false;
      }
      members.add(child);
      order.add(index, child);
      return true;
    }

    public boolean append(BaseView child) {
      if (members.contains(child)) {
        return false;
      }
      members.add(child);
      if (keepTopPinned) {
        // With children A,B and B pinned, appending C gives A,C,B.
        order.add(size() - 1, child);
      } else {
        order.addLast(child);
      }
      return true;
    }

    public boolean remove(BaseView child) {
      if (!order.isEmpty() && child.equals(order.getLast())) {
        keepTopPinned = false;
      }
      if (order.remove(child)) {
        members.remove(child);
        return true;
      }
      return false;
    }

    public int size() {
      return order.size();
    }

    public BaseView get(int index) {
      return order.get(index);
    }

    public void forEach(Consumer<BaseView> action) {
      for (BaseView child : order) {
        action.accept(child);
      }
    }

    /**
     * Stops at the first false, so children after it are never visited.
     */
    public Boolean allMatch(Function<BaseView, Boolean> predicate) {
      for (BaseView child : order) {
        if (!predicate.apply(child)) {
          return false;
        }
      }
      return true;
    }
  }

  /**
   * Base class for layout params that are used by groups.
   */
  public static class LayoutParams {
    public int width;
    public int height;

    public LayoutParams(int width, int height) {
      this.width = width;
      this.height = height;
    }
  }
}
