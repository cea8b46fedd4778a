/*
 * Turns long presses on a RecyclerView into callbacks carrying the view holder under the finger.
 * Every touch event this item-touch listener sees is fed to a gesture detector. The detector's
 * long-press callback finds the child at the press point and passes its holder to the abstract
 * onLongClick.
 */
package com.prilafen.hhmall.ugc.adapter;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private GestureDetectorCompat mGestureDetectorCompat;
    private RecyclerView mRecyclerView;

    public OnRecyclerItemClickListener(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mGestureDetectorCompat = new GestureDetectorCompat(mRecyclerView.getContext(), new ItemTouchHelperGestureListener());
    }


    public abstract void onLongClick(RecyclerView.ViewHolder vh);


    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        mGestureDetectorCompat.onTouchEvent(motionEvent);
        // Returning false never claims the gesture, so scrolling and child clicks keep working
        // while the detector still sees each event.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        mGestureDetectorCompat.onTouchEvent(motionEvent);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {

    }


    private class ItemTouchHelperGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            View childView = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
            // findChildViewUnder returns null when the press lands on padding or a gap between
            // children, and such presses are dropped.
            if (childView != null) {
                RecyclerView.ViewHolder childViewHolder = mRecyclerView.getChildViewHolder(childView);
                onLongClick(childViewHolder);
            }
        }

        @Override
        public void onShowPress(MotionEvent e) {
            super.onShowPress(e);
        }
    }
}
