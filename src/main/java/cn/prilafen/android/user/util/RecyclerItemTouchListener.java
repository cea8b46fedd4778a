/*
 * Turns touches on a RecyclerView into a press callback for the child under the finger. Every
 * event, intercepted or not, is passed to a GestureDetectorCompat. Its onShowPress finds the child
 * view at the touch point and calls the abstract onChildPress with that child's ViewHolder. The
 * listener never intercepts, so children keep receiving their own clicks and scrolls.
 */
package cn.prilafen.android.user.util;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public abstract class RecyclerItemTouchListener implements RecyclerView.OnItemTouchListener {

    private RecyclerView recyclerView;
    private GestureDetectorCompat gestureDetector;

    public RecyclerItemTouchListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        gestureDetector = new GestureDetectorCompat(this.recyclerView.getContext(), new GestureListener());
    }

    /**
     * Returning false keeps the event flowing to child views; the detector only observes it.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        gestureDetector.onTouchEvent(motionEvent);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        gestureDetector.onTouchEvent(motionEvent);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {
    }

    /**
     * Called when a press on a child has been held briefly without moving; there is no call when
     * the touch lands between children.
     */
    public abstract void onChildPress(RecyclerView.ViewHolder viewHolder);

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public void onShowPress(MotionEvent e) {
            super.onShowPress(e);
            // Coordinates are relative to the RecyclerView, matching the coordinate space that
            // findChildViewUnder expects.
            View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (childView != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(childView);
                RecyclerItemTouchListener.this.onChildPress(holder);
            }
        }
    }

}
