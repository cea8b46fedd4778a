/*
 * Drives ItemTouchHelper drag-to-reorder and swipe-to-remove for a RecyclerView. It keeps a data
 * list and an adapter, which must describe the same items in the same order, because each gesture
 * mutates the list and then notifies the adapter by position. Grid layouts get drag only, in four
 * directions. Other layouts get vertical drag plus horizontal swipe. The selected row is tinted
 * while held and reset to white when released.
 */
package cn.prilafen.android.user.util;

import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DragSortCallback extends ItemTouchHelper.Callback {
    private RecyclerView.Adapter adapter;
    /**
     * Starts as an empty list until setItems supplies the shared backing list; the reference is
     * kept, not copied, so moves and removals change the caller's list.
     */
    private List<?> items = new ArrayList<>();
    /**
     * Set to true in the constructor and never changed by this class, so swiping is always
     * reported as enabled.
     */
    private boolean swipeEnabled;
    private boolean longPressDragDisabled;

    public DragSortCallback(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        this.swipeEnabled = true;
        this.longPressDragDisabled = false;
    }

    public void setLongPressDragDisabled(boolean longPressDragDisabled) {
        this.longPressDragDisabled = longPressDragDisabled;
    }

    public void setItems(List<?> items) {
        this.items = items;
    }

    /**
     * A swipe flag of 0 disables swiping for grid layouts even though isItemViewSwipeEnabled
     * returns true.
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            return makeMovementFlags(dragFlags, 0);
        } else {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
            return makeMovementFlags(dragFlags, swipeFlags);
        }
    }

    /**
     * Moves the item one step at a time with adjacent swaps, so everything in between shifts by
     * one. A target at or beyond the last list index is pulled back by one; for example, with 5
     * items, dropping on position 4 moves the item to 3. Dragging from 1 to 3 swaps (1,2) then
     * (2,3).
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder oldViewHolder, RecyclerView.ViewHolder newViewHolder) {
        final int fromPosition = oldViewHolder.getAdapterPosition();
        final int toPosition = newViewHolder.getAdapterPosition();
        int toPosition1 = toPosition;
        if (toPosition >= items.size() - 1) {
            toPosition1--;
        }
        if (fromPosition < toPosition1) {
            for (int i = fromPosition; i < toPosition1; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition1; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        // The adapter is told the clamped target, so the view matches the list contents.
        adapter.notifyItemMoved(fromPosition, toPosition1);
        return true;
    }

    /**
     * Removes the swiped row from both the adapter and the backing list at the holder's current
     * position.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
        final int fromPosition = viewHolder.getAdapterPosition();
        adapter.notifyItemRemoved(fromPosition);
        items.remove(fromPosition);
    }

    /**
     * Any non-idle state, whether dragging or swiping, gets the translucent tint; clearView
     * restores white when the gesture ends.
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            viewHolder.itemView.setBackgroundColor(Color.parseColor("#33f1f1f1"));
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setBackgroundColor(Color.WHITE);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Long-press drag is on unless it was turned off through setLongPressDragDisabled.
        return !longPressDragDisabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }
}
