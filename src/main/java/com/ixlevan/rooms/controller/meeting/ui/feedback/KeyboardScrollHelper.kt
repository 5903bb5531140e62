/*
 * Resizes the activity content when the soft keyboard appears or hides, and scrolls the feedback
 * form to its bottom. A global layout listener on the content's first child compares the visible
 * window height with the last height seen. A loss of more than a quarter of the root height counts
 * as the keyboard showing, and isOutsideView is a separate hit test for touch events.
 */
package com.ixlevan.rooms.controller.meeting.ui.feedback

import android.app.Activity
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import com.ixlevan.rooms.controller.R

class KeyboardScrollHelper {

    fun adjustForKeyboard(activity: Activity) {
        // One-element array so the listener can keep the last visible height between calls;
        // starting at 0 makes the first layout pass always resize.
        val contentHeights = intArrayOf(0)

        val dialog = activity.findViewById<View>(R.id.feedback_dialog)
        val scrollView = activity.findViewById<View>(R.id.feedback_scroll_view) as? ScrollView

        val lp = activity
            .findViewById<View>(android.R.id.content) as? FrameLayout
        val dialogLayoutParams = dialog?.layoutParams as? LinearLayout.LayoutParams

        // Captured once before any resize so the original margin can be restored when the keyboard
        // hides.
        val dialogBottomMargin = dialogLayoutParams?.bottomMargin
        val firstChild = lp?.getChildAt(
            0
        )
        val lpContentLayoutParams = firstChild?.layoutParams as? FrameLayout.LayoutParams

        firstChild
            ?.viewTreeObserver?.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    resizeContent(
                        contentHeights, firstChild,
                        lpContentLayoutParams, dialogLayoutParams, dialogBottomMargin
                    )
                    // Posted so scrolling runs after the new layout; fling(0) stops any ongoing
                    // fling before jumping to the bottom.
                    scrollView?.post {
                        scrollView.fling(0)
                        scrollView.fullScroll(View.FOCUS_DOWN)
                    }
                }
            }
        )
    }

    private fun resizeContent(
        contentHeights: IntArray,
        firstChild: View?,
        lpContentLayoutParams: FrameLayout.LayoutParams?,
        dialogLayoutParams: LinearLayout.LayoutParams?,
        dialogBottomMargin: Int?
    ) {
        if (firstChild != null) {
            val currentHeight =
                getVisibleHeight(firstChild)
            if (currentHeight != contentHeights[0]) {
                val rootView = firstChild.rootView
                val totalHeight = rootView.height
                // Root height 1920 and visible 1000 give 920, above 480, so content shrinks to
                // 1000 and the dialog margin becomes 0; visible 1850 gives 70, so content returns
                // to 1920.
                val keyboardHeight = totalHeight - currentHeight
                if (keyboardHeight > totalHeight / 4) { // 键盘弹出
                    lpContentLayoutParams?.height = totalHeight - keyboardHeight
                    dialogLayoutParams?.bottomMargin = 0
                } else {
                    lpContentLayoutParams?.height = totalHeight
                    // Throws if the dialog was missing or its layout params were not LinearLayout
                    // params, since the saved margin is then null.
                    dialogLayoutParams?.bottomMargin =
                        (dialogBottomMargin)!!
                }
                firstChild.requestLayout()
                // Later layout passes with the same visible height skip the resize, so
                // requestLayout does not retrigger it endlessly.
                contentHeights[0] = currentHeight
            }
        }
    }

    private fun getVisibleHeight(rootView: View?): Int {
        val r = Rect()
        rootView?.getWindowVisibleDisplayFrame(r)
        // A null view leaves the rect empty, giving 0.
        return r.bottom - r.top
    }

    /**
     * Compares the event's coordinates with the view's on-screen bounds; points on an edge count
     * as inside, and a null view returns false.
     */
    fun isOutsideView(view: View?, event: MotionEvent): Boolean {
        if (view != null) {
            val location = intArrayOf(0, 0)
            view.getLocationOnScreen(location)
            val left = location[0]
            val top = location[1]

            if (event.x < left
                || event.x > left + view.width
                || event.y < top
                || event.y > top + view.height
            ) {
                return true
            }
        }
        return false
    }
}
