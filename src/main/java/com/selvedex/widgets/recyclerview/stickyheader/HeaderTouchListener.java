/*
 * Turns taps on sticky header areas of a RecyclerView into header click callbacks. A touch is
 * intercepted when a child lies under the point and the decoration reports a header rectangle
 * there, after which the gesture detector receives the events. A confirmed single tap resolves the
 * child under the point, its adapter position, that position's header view and the header id, then
 * calls the listener and plays the click sound.
 */
package com.selvedex.widgets.recyclerview.stickyheader;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Handles click interactions on the Header views that are sticky.
 */
public class HeaderTouchListener implements RecyclerView.OnItemTouchListener {

    private final GestureDetectorCompat gestureDetector;
    private final RecyclerView recyclerView;
    private final StickyHeaderDecoration decoration;

    private OnItemClickListener clickListener;

    public HeaderTouchListener(RecyclerView recyclerView, StickyHeaderDecoration decoration) {
        gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureListener());
        this.recyclerView = recyclerView;
        this.decoration = decoration;
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Do not trigger gesture handling unless a click listener is installed.
        if(clickListener != null){
            // Feeding the detector here lets it see the down event, which arrives before
            // interception is decided.
            gestureDetector.onTouchEvent(e);
        }
        View view = rv.findChildViewUnder(e.getX(), e.getY());
        long headerId = decoration.findHeaderIdAt((int) e.getX(), (int) e.getY());
        // Hit testing uses the header rectangles the decoration stored in its last draw pass;
        // findHeaderIdAt gives the largest matching id, or -1.
        return view != null && headerId != -1;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Claiming the down event keeps the detector tracking the gesture, so a tap can later
            // be confirmed.
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            int position = child != null ? recyclerView.getChildAdapterPosition(child) : RecyclerView.NO_POSITION;
            // With no child under the tap, the header view is null and the position is
            // NO_POSITION, yet a header id can still match and be reported.
            View view = position != RecyclerView.NO_POSITION ? decoration.getHeaderView(recyclerView, position) : null;
            long headerId = decoration.findHeaderIdAt((int) e.getX(), (int) e.getY());
            if (headerId != -1) {
                clickListener.onItemClick(view, position, headerId);
                recyclerView.playSoundEffect(SoundEffectConstants.CLICK);
                return true;
            }
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Double taps are consumed and do not produce a click callback.
            return true;
        }

    }

    /**
     * Interface definition for a callback to be invoked when a sticky Header is clicked.
     */
    public interface OnItemClickListener {
        void onItemClick(View header, int position, long headerId);
    }
}
