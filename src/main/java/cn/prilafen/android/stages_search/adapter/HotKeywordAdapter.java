/*
 * Feeds a list of hot search words to an AdapterView, one TextView per word. getView reuses rows
 * through a KeywordViewHolder kept as the view tag and colours each word by whether it carries a
 * link. On click it logs a tracking event, then either routes to the word's link or hands the
 * displayed text to the OnKeywordClickListener set through setOnKeywordClickListener. The listener
 * field is read when the click happens, so it can be set after the rows are bound.
 */
package cn.prilafen.android.stages_search.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.prilafen.android.stages_search.R;
import cn.prilafen.android.stages_search.model.Hotword;
import cn.prilafen.android.stages_search.utils.TextHelper;
import cn.prilafen.android.lib.base.statistics.ActivityHelper;
import cn.prilafen.android.lib.base.router.PageRouter;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class HotKeywordAdapter extends BaseAdapter {
    private OnKeywordClickListener keywordClickListener;

    /**
     * May be null; getCount then reports 0 and getItem returns null, so the list renders empty
     * instead of failing.
     */
    private List<Hotword> keywords;

    public HotKeywordAdapter(List<Hotword> keywords) {
        this.keywords = keywords;
    }


    @Override
    public int getCount() {
        return keywords != null ? keywords.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return keywords != null ? keywords.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final KeywordViewHolder holder;

        if (convertView == null) {
            // The inflated root must itself be the TextView, since KeywordViewHolder casts the
            // whole view rather than searching inside it.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.stages_item_hot_keyword, null);
            holder = new KeywordViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (KeywordViewHolder) convertView.getTag();
        }

        // A new click listener is attached on each bind and replaces the one left on a recycled
        // view, so the closure refers to this position's word.
        final Hotword hotword = (Hotword) getItem(position);

        if (hotword != null) {
            //设置名称
            holder.keywordText.setText(hotword.name);
            //判断是红色点击会跳转的还是点击跳转到搜索结果
            if (!TextUtils.isEmpty(hotword.linkUrl)) {
                // Words with a link are shown in red; the else branch sets the default colour,
                // which also resets a recycled view that was red before.
                holder.keywordText.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.color_ff0024));
            } else {
                //设置热搜词颜色
                holder.keywordText.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.stages_color_222222));
            }
            //监听触发热词点击事件
            holder.keywordText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    ActivityHelper.getInstance(parent.getContext())
                            .trackSimpleClick("20301040170007" + TextHelper.formatIndex(position), parent.getContext().getString(R.string.stages_statics_search_hot_search_click));

                    if (!TextUtils.isEmpty(hotword.linkUrl)) {
                        PageRouter.route(holder.keywordText.getContext(), hotword.linkUrl);
                    } else {
                        // Without a link, the listener receives an empty keyword, the shown text
                        // and false; if no listener is set, the click is only tracked.
                        if (keywordClickListener != null)
                            keywordClickListener.onClick
                                    ("", holder.keywordText.getText().toString(), false);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        return convertView;
    }

    public void setOnKeywordClickListener(OnKeywordClickListener listener) {
        this.keywordClickListener = listener;

    }

    /**
     * Holds the row's single TextView so getView need not cast or look it up again when a view is
     * reused.
     */
    public static class KeywordViewHolder {
        public TextView keywordText;

        public KeywordViewHolder(View view) {
            this.keywordText = (TextView) view;
        }
    }

    public interface OnKeywordClickListener {
        void onClick(String keyword, String text, boolean demotion);
    }
}
