/*
 * Backs a list of feedback categories and highlights one selected entry. setCateList and
 * setSelectedPosition each replace their state and call notifyDataSetChanged, and getView marks a
 * cell selected when its position equals selectedPosition.
 */
package cn.prilafen.android.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.prilafen.android.user.R;
import cn.prilafen.android.user.model.FeedBackCateInfo;

import java.util.List;

/**
 * 意见反馈
 */

public class FeedbackTypeAdapter extends BaseAdapter {
    private List<FeedBackCateInfo> cateList;
    /**
     * Starts at 0, so the first category is selected until setSelectedPosition is called; a value
     * outside the list selects nothing.
     */
    private int selectedPosition;


    private Context context;

    public FeedbackTypeAdapter(Context context) {
        this.context = context;
    }

    public void setCateList(List<FeedBackCateInfo> cateList) {
        this.cateList = cateList;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int positon) {
        this.selectedPosition = positon;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cateList == null ? 0 : cateList.size();
    }

    public FeedBackCateInfo getCateAt(int position) {
        if (position >= 0 && position < getCount())
            return cateList.get(position);

        return null;
    }

    @Override
    public Object getItem(int position) {
        return getCateAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are category ids rather than positions.
        return cateList.get(position).cateId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.user_feedback_type, null);
            tv = (TextView) convertView.findViewById(R.id.tv_type);
            // The TextView itself is the tag, so no separate holder class is needed.
            convertView.setTag(tv);

        } else {
            tv = (TextView) convertView.getTag();
        }

        // With no list getCount is 0, so this only covers a direct call and returns the view
        // without text.
        if (cateList == null)
            return convertView;

        tv.setText(cateList.get(position).cateName);

        tv.setSelected(selectedPosition == position);
        return convertView;
    }
}
