/*
 * Backs a list of checkable filter chips. Items and their checked flags live in two parallel
 * structures keyed by position: addItems and setItem fill them, toggle and selectAll change the
 * flags, and getSelectedItems reads them back. getCount can hide everything past the ninth item,
 * while the selection state still covers all items.
 */
package cn.prilafen.android.stages_search.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.prilafen.android.stages_search.R;
import cn.prilafen.android.stages_search.customview.IItem;

import java.util.ArrayList;
import java.util.List;

public class ChooserAdapter extends BaseAdapter {
    private List<IItem> items = new ArrayList<>();
    /**
     * Keys are contiguous item indexes starting at 0, so loops up to size() reach every item;
     * addItems and setItem both keep this true.
     */
    private SparseBooleanArray checkedStates = new SparseBooleanArray();
    private boolean singleChoice = true;
    /**
     * When true and there are more than 9 items, only the first 9 are shown.
     */
    private boolean limitToNine = true;
    private LayoutInflater inflater;

    public ChooserAdapter(Context context){
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        int size = items.size();
        if (size > 9 && limitToNine) {
            return 9;
        }
        return size;
    }

    public void setLimited(boolean limited) {
        limitToNine = limited;
        // Only a list longer than 9 looks different between the two modes, so shorter lists skip
        // the refresh.
        if (items != null && items.size() > 9) {
            notifyDataSetChanged();
        }
    }

    public void addItems(List<? extends IItem> items) {
        int index = this.items.size();
        this.items.addAll(items);
        for (int i = 0; i < items.size(); i++) {
            // New flags continue after the existing ones: with 3 items present, adding 2 appends
            // keys 3 and 4 as unchecked.
            checkedStates.append(index + i, false);
        }
        notifyDataSetChanged();
    }

    public void setItem(IItem item) {
        checkedStates.clear();
        items.clear();
        items.add(item);
        checkedStates.append(0, true);
        notifyDataSetChanged();
    }

    /**
     * Flips one flag. In single-choice mode every other flag is cleared, so at most one item stays
     * checked, and tapping a checked item unchecks it.
     */
    public void toggle(int position) {
        boolean checked = checkedStates.get(position);
        checkedStates.put(position, !checked);
        if (singleChoice) {
            for (int i = 0; i < checkedStates.size(); i++) {
                if (i != position) {
                    checkedStates.put(i, false);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void selectAll(boolean selectAll) {
        if (!singleChoice) {
            for (int i = 0; i < checkedStates.size(); i++) {
                checkedStates.put(i, selectAll);
            }
            notifyDataSetChanged();
        } else {
            // Single-choice mode ignores select-all and honours only the request to clear every
            // flag.
            if (!selectAll) {
                for (int i = 0; i < checkedStates.size(); i++) {
                    checkedStates.put(i, false);
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns the items whose flag equals the argument, so passing false lists the unchecked
     * items. Items hidden beyond the ninth are included.
     */
    public List<IItem> getSelectedItems(boolean selected) {
        List<IItem> selectedItems = new ArrayList<>();
        for (int i = 0; i < checkedStates.size(); i++) {
            if (checkedStates.get(i) == selected) {
                selectedItems.add(items.get(i));
            }
        }
        return selectedItems;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChooserViewHolder holder;
        View item;
        if (convertView == null) {
            holder = new ChooserViewHolder();
            item = inflater.inflate(R.layout.stages_item_goods_filter, null);
            holder.itemView = item;
            holder.checkBox = (CheckBox) item.findViewById(R.id.ck_goods_item);
            final ChooserViewHolder h = holder;
            // The listener only recolours the text: white when checked, dark grey otherwise.
            // setChecked in the bind below triggers it, so recycled rows get the right colour.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        h.checkBox.setTextColor(buttonView.getContext().getResources().getColor(R.color.white));
                    } else {
                        h.checkBox.setTextColor(buttonView.getContext().getResources().getColor(R.color.stages_color_222222));
                    }
                }
            });
            item.setTag(holder);
        } else {
            item = convertView;
            holder = (ChooserViewHolder) item.getTag();
        }
        holder.checkBox.setText(items.get(position).getItemName());
        holder.checkBox.setTag(items.get(position).getItemId());
        holder.checkBox.setChecked(checkedStates.get(position));
        return item;
    }

    static class ChooserViewHolder {
        View itemView;
        CheckBox checkBox;
    }
}
