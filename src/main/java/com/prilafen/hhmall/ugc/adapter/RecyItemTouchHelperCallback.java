/*
 * Drives drag-to-reorder and drag-to-delete for a RecyclerView through ItemTouchHelper. onMove
 * reorders the list held in datas in place and tells the adapter what moved, while recording how
 * far down the drag reached. clearView rebinds that range once the row is dropped and resets the
 * shared state. onChildDraw flags deletion while the dragged row is near the bottom of the list,
 * and removes the row once the up flag set in getAnimationDuration shows the settle animation has
 * begun. setDatas should receive the list backing the adapter, because swaps and removals are made
 * on it directly and the adapter is only notified.
 */
package com.prilafen.hhmall.ugc.adapter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.prilafen.hhmall.app.HhMallApplication;
import com.prilafen.hhmall.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecyItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private RecyclerView.Adapter mAdapter;
    private List<?> datas = new ArrayList<>();
    private boolean isFirstDragUnable;//禁止长按拖拽
    private boolean isSwipeEnable;//是否启用侧滑
    /**
     * Kept as fields and only assigned for a LinearLayoutManager, so any other layout manager
     * reuses earlier values, which start at zero.
     */
    private int dragFlags, swipeFlags;
    private int fromIndex;
    private int toIndex;
    private boolean isCurrentPage = true;
    private DragListener dragListener;
    /**
     * Set by getAnimationDuration and cleared by initData; onChildDraw removes a row in the delete
     * zone only while it is true.
     */
    private boolean up;

    public RecyItemTouchHelperCallback(RecyclerView.Adapter adapter) {
        this.mAdapter = adapter;
        isSwipeEnable = true;
        isFirstDragUnable = false;
    }

    public void setFirstDragUnable(boolean dragUnable) {
        isFirstDragUnable = dragUnable;
    }

    public void setDatas(List<?> data) {
        datas = data;
    }

    public void setCurrentPage(boolean isCurrentPage) {
        this.isCurrentPage = isCurrentPage;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // GridLayoutManager extends LinearLayoutManager, so grids also get all four drag
        // directions; swipe flags of 0 disable swiping even though isItemViewSwipeEnabled returns
        // true.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            swipeFlags = 0;
        }
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        // The last position is never used as a drop target. With 5 items, a drop on index 4 is
        // treated as a drop on index 3.
        if (toPosition == datas.size() - 1) {
            toPosition--;
        }
        // Adjacent swaps keep the other items in order. Moving from 1 to 3 swaps (1,2) and then
        // (2,3), so the dragged item ends at 3 and the old items at 2 and 3 move up one place.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(datas, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(datas, i, i - 1);
            }
        }
        // When position 0 is involved, the whole list is redrawn instead of a single move being
        // animated.
        if (0 == fromPosition || 0 == toPosition) {
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.notifyItemMoved(fromPosition, toPosition);
        }
        // Kept so clearView can refresh every row the drag has shifted after the drop.
        fromIndex = Math.max(fromIndex, fromPosition);
        toIndex = toPosition;
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The dragged row keeps a translucent tint for every non-idle state; clearView sets it
        // back to white.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            viewHolder.itemView.setBackgroundColor(Color.parseColor("#33f1f1f1"));
        }
        if (ItemTouchHelper.ACTION_STATE_DRAG == actionState) {
            // fromIndex is reset when each drag starts, so the Math.max in onMove covers only the
            // current drag.
            fromIndex = 0;
            if (null != dragListener)
                dragListener.dragState(true);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setBackgroundColor(Color.WHITE);
        // When isCurrentPage is false, the rows are not rebound after a drop.
        if (isCurrentPage) {
            // Rebinds rows 0 through the larger of fromIndex and toIndex. For example, 3 refreshes 4 rows.
            mAdapter.notifyItemRangeChanged(0, Math.max(fromIndex, toIndex) + 1);
        }
        // Clears the listener's delete and drag flags and resets up before the drop is reported.
        initData();
        //当手指松开 或者没有拖拽时 回调
        if (dragListener != null) {
            dragListener.clearView();
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return !isFirstDragUnable;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return isSwipeEnable;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (dragListener == null) {
            return;
        }
        //拖到底部删除区域时标记删除  松手后移除item
        if (dY >= recyclerView.getHeight() - viewHolder.itemView.getBottom() - AppUtils.dpToPx(HhMallApplication.getInstance(), 50)) {
            dragListener.deleteState(true);
            // up becomes true only after getAnimationDuration runs, which ItemTouchHelper calls
            // when it starts the settle animation after release, so the row is removed only after
            // the finger is lifted.
            if (up) {
                viewHolder.itemView.setVisibility(View.INVISIBLE);
                // The row is removed from datas before the adapter is notified. The early return
                // skips super, so the hidden row is not drawn again at its offset.
                datas.remove(viewHolder.getAdapterPosition());
                mAdapter.notifyItemRemoved(viewHolder.getAdapterPosition());
                initData();
                return;
            }
        } else {
            // A row made invisible by a deletion but now outside the zone ends the drag state for
            // the listener.
            if (View.INVISIBLE == viewHolder.itemView.getVisibility()) {
                dragListener.dragState(false);
            }
            dragListener.deleteState(false);
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    private void initData() {
        if (null != dragListener) {
            dragListener.deleteState(false);
            dragListener.dragState(false);
        }
        up = false;
    }

    @Override
    public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
        // Marks the release for onChildDraw; the duration itself is left at the default.
        up = true;
        return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    /**
     * Receives a callback after each drop, a flag for whether the row is inside the delete zone,
     * and a flag for whether a drag has started or ended.
     */
    public interface DragListener {
        void clearView();

        void deleteState(boolean isDelete);

        void dragState(boolean isStart);
    }
}
