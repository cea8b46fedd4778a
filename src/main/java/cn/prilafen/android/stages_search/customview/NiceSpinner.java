package cn.prilafen.android.stages_search.customview;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.ListPopupWindow;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A text that opens a drop-down list of entries when tapped; picking one shows it and tells the
 * listeners. Entries are shown through the text formatters.
 */
public class NiceSpinner extends AppCompatTextView {
    private final List<Object> items = new ArrayList<>();
    private final List<OnItemClickListener> listeners = new ArrayList<>();
    private SimpleSpinnerTextFormatter spinnerTextFormatter = new SimpleSpinnerTextFormatter();
    private SimpleSpinnerTextFormatter selectedTextFormatter = spinnerTextFormatter;
    private ListPopupWindow popup;
    private int selectedIndex = -1;

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, int position);
    }

    /**
     * Shows an entry as its toString(); override format for other texts.
     */
    public static class SimpleSpinnerTextFormatter {
        public Spannable format(Object item) {
            return new SpannableString(String.valueOf(item));
        }
    }

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDropDown();
            }
        });
    }

    public void attachDataSource(List<?> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        if (selectedIndex >= items.size()) {
            selectedIndex = -1;
        }
        if (selectedIndex < 0 && !items.isEmpty()) {
            setText(selectedTextFormatter.format(items.get(0)));
        } else if (selectedIndex >= 0) {
            setText(selectedTextFormatter.format(items.get(selectedIndex)));
        }
    }

    public void addOnItemClickListener(OnItemClickListener listener) {
        listeners.add(listener);
    }

    public void setSpinnerTextFormatter(SimpleSpinnerTextFormatter formatter) {
        spinnerTextFormatter = formatter;
    }

    public void setSelectedTextFormatter(SimpleSpinnerTextFormatter formatter) {
        selectedTextFormatter = formatter;
    }

    /**
     * Colours the arrow (the right-hand drawable) with a colour resource.
     */
    public void setTintColor(int colorRes) {
        Drawable arrow = getCompoundDrawables()[2];
        if (arrow != null) {
            arrow.mutate().setColorFilter(ContextCompat.getColor(getContext(), colorRes), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * -1 marks no entry as chosen.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        if (index >= 0 && index < items.size()) {
            setText(selectedTextFormatter.format(items.get(index)));
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    private void showDropDown() {
        if (items.isEmpty()) {
            return;
        }
        popup = new ListPopupWindow(getContext());
        popup.setAnchorView(this);
        popup.setModal(true);
        popup.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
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
                TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
                int padding = getPaddingLeft() > 0 ? getPaddingLeft() : 24;
                view.setPadding(padding, padding, padding, padding);
                view.setText(spinnerTextFormatter.format(items.get(position)));
                return view;
            }
        });
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelectedIndex(position);
                popup.dismiss();
                for (OnItemClickListener listener : listeners) {
                    listener.onItemClick(parent, position);
                }
            }
        });
        popup.show();
    }
}
