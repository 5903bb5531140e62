/*
 * Enlarges a view's touch target by installing a TouchDelegate on its parent, and builds oval and
 * rectangular outline providers once when the class loads. expandTouchArea posts to the parent so
 * the hit rect is read later on the UI thread. applyTouchDelegate then grows that rect by the
 * given amounts and routes touches inside it to the view while the view is visible.
 */
package com.selvedex.widgets.touch;

import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Build;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewOutlineProvider;

public class TouchAreaUtils {

    private static ViewOutlineProvider circleOutline;
    private static ViewOutlineProvider rectOutline;

    static {
        // On API levels below 21 both providers stay null.
        if (Build.VERSION.SDK_INT >= 21) {
            circleOutline = new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setOval(0, 0, view.getWidth(), view.getHeight());
                }
            };
        } else {
            circleOutline = null;
        }

        if (Build.VERSION.SDK_INT >= 21) {
            rectOutline = new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRect(0, 0, view.getWidth(), view.getHeight());
                }
            };
        } else {
            rectOutline = null;
        }
    }

    /**
     * Does nothing when the view is null or has no parent yet; posting lets the hit rect be read
     * after the current layout work instead of now.
     */
    public static void expandTouchArea(final View view, final float left, final float top,
                                       final float right, final float bottom) {
        // TouchDelegate is a feature that dispatches input events from one View to another.
        if (view != null && view.getParent() != null) {
            ((View) view.getParent()).post(() -> applyTouchDelegate(view, top, bottom, left, right));
        }
    }

    /**
     * A parent holds a single TouchDelegate, so expanding a second child of the same parent
     * replaces the first one's delegate.
     */
    private static void applyTouchDelegate(final View view, final float top, final float bottom, final float left,
                                           final float right) {
        final Rect touchArea = new Rect();
        view.getHitRect(touchArea);
        // A hit rect of (100,50)-(140,90) grown by 10 on every side becomes (90,40)-(150,100);
        // fractional results are truncated by the int compound assignment.
        touchArea.top -= top;
        touchArea.bottom += bottom;
        touchArea.left -= left;
        touchArea.right += right;
        TouchDelegate touchDelegate = new TouchDelegate(touchArea, view) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                // While the view is invisible or gone, touches in the area are not forwarded.
                if (view.getVisibility() != View.VISIBLE) {
                    return false;
                }
                return super.onTouchEvent(event);
            }
        };
        ((View) view.getParent()).setTouchDelegate(touchDelegate);
    }
}
