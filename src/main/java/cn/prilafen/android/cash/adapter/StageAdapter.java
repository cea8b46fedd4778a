/*
 * Shows QuotaPayOutput installment options in a single-layout list, each row with a select icon,
 * and adds an optional total line under the last row built from amountText. selectStage marks one
 * item as selected and sets a selected flag that stays true; hasItemViewDelegates returns the
 * first selected item. buildStageTitle splits the desc text at digit boundaries and colors the
 * number runs red. Taps on the total line go to StageClickListener.
 */
package cn.prilafen.android.cash.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import cn.prilafen.android.cash.R;
import cn.prilafen.android.cash.adapter.base.SingleTypeAdapter;
import cn.prilafen.android.cash.adapter.base.CommonViewHolder;
import cn.prilafen.android.cash.bean.QuotaPayOutput;
import cn.prilafen.android.cash.util.SpannableBuilder;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public class StageAdapter extends SingleTypeAdapter<QuotaPayOutput> implements View.OnClickListener{

    private StageClickListener stageClickListener;

    /**
     * Set to true by the first successful selectStage call and never reset in this class.
     */
    private boolean selected = false;
    /**
     * An empty value hides the total line on the last row.
     */
    private String amountText = "";

    public StageAdapter(Context context, int layoutId, List<QuotaPayOutput> items) {
        super(context, layoutId, items);
    }

    /**
     * Stores the single listener for total-line taps, replacing any earlier one.
     */
    public void addItemViewDelegate(StageClickListener listener) {
        this.stageClickListener = listener;
    }

    /**
     * Refreshes every row, though only the last row shows this text.
     */
    public void setAmountText(String amount) {
        amountText = amount;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(CommonViewHolder holder, QuotaPayOutput item, int position) {
        if (item == null) {
            return;
        }

        holder.setText(R.id.tv_stage, context.getString(R.string.cash_stage_number, item.tenor));
        holder.setText(R.id.tv_stage_title, buildStageTitle(item.desc));
        holder.setText(R.id.tv_stage_describe, item.feeDesc);
        holder.setImageDrawable(R.id.iv_select, ContextCompat.getDrawable(context, item.isSelect ?
                R.drawable.cash_icon_select_yellow : R.drawable.cash_icon_normal_yellow));

        holder.setVisible(R.id.tv_total, false);
        // Only the last row can show the total line and its divider; with 3 items that is position
        // 2.
        if (position == getCount() - 1) {
            if (TextUtils.isEmpty(amountText)) {
                holder.setVisible(R.id.view_line_below_stage, false);
            } else {
                holder.setVisible(R.id.view_line_below_stage, true);
                holder.setVisible(R.id.tv_total, true);
                SpannableString span = SpannableBuilder.create().append(context.getString(R.string.cash_should_payment))
                        .appendWithColor(amountText, ContextCompat.getColor(context, R.color.red_F14E4E)).append(context.getString(R.string.cash_single_yuan)).build();
                holder.setText(R.id.tv_total, span);
            }
        } else {
            holder.setVisible(R.id.view_line_below_stage, true);
        }
        // The listener is attached on every row, but tv_total is visible only on the last row when
        // amountText is non-empty.
        holder.setOnClickListener(R.id.tv_total, this);
    }

    public void selectStage(int selectedPosition) {
        if(selectedPosition < 0 || selectedPosition >= getCount()) {
            return;
        }

        int size = getCount();
        for(int i = 0; i < size; i++) {
            QuotaPayOutput item = getItem(i);
            if(item != null) {
                // Only one non-null item ends up with isSelect set; the others are cleared.
                item.isSelect = i == selectedPosition;
                if(i == selectedPosition) {
                    selected = true;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the first item whose isSelect is true, or null if none is selected.
     */
    public QuotaPayOutput hasItemViewDelegates() {
        for(QuotaPayOutput item : items) {
            if(item != null && item.isSelect) {
                return item;
            }
        }
        return null;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * 期+ 花费金额
     * @param dis String
     * @return SpannableString
     */
    private SpannableString buildStageTitle(String dis) {
        if(TextUtils.isEmpty(dis)) {
            return new SpannableString("");
        }

        // Inserts a "#" at each boundary between number and non-number characters, so the text can
        // be split into alternating plain and numeric parts. For example, "Pay 3 x 12.5 now"
        // becomes "Pay #3# x #12.5# now".
        StringBuilder builder = new StringBuilder();

        // true while not inside a run of digits
        boolean findFirstNumber = true;

        int length = dis.length();
        for(int i = 0; i < length; i++) {
            String singleSymbol = String.valueOf(dis.charAt(i));
            // A digit or "." counts as part of a number, so a lone "." also starts a numeric run.
            if(TextUtils.isDigitsOnly(singleSymbol) || ".".equals(singleSymbol)) {
                if(findFirstNumber) {
                    findFirstNumber = false;
                    builder.append("#");
                    builder.append(singleSymbol);
                } else {
                    builder.append(singleSymbol);
                }
            } else {
                if(findFirstNumber) {
                    builder.append(singleSymbol);
                } else {
                    findFirstNumber = true;
                    builder.append("#");
                    builder.append(singleSymbol);
                }
            }
        }

        String[] strArr;
        // The "Pay 3 x 12.5 now" example splits into five parts: "Pay ", "3", " x ", "12.5", "
        // now". A "#" already present in desc would add extra splits.
        try {
            strArr = builder.toString().split("#");
        } catch (RuntimeException e) {
            return new SpannableString("");
        }

        // With five or more parts, only the first five are shown and later runs are dropped. "Pay
        // 3 x 12.5" leaves four parts because the trailing empty piece is removed, so the next
        // branch shows just "Pay 3 x". "Pay 3" leaves two parts and gives an empty title.
        if(strArr.length >= 5) {
            return SpannableBuilder.create().append(strArr[0]).appendWithColor(strArr[1],
                    ContextCompat.getColor(context, R.color.red_F14E4E)).append(strArr[2]).appendWithColor(strArr[3],
                    ContextCompat.getColor(context, R.color.red_F14E4E)).append(strArr[4]).build();
        } else if(strArr.length >= 3) {
            return SpannableBuilder.create().append(strArr[0]).appendWithColor(strArr[1],
                    ContextCompat.getColor(context, R.color.red_F14E4E)).append(strArr[2]).build();
        } else {
            return new SpannableString("");
        }
    }


    /**
     * Forwards only tv_total taps, and only if a listener has been set.
     */
    @Override
    public void onClick(View v) {
        //Android 插桩
        NBSActionInstrumentation.onClickEventEnter(v, this);

        if(v.getId() == R.id.tv_total && stageClickListener != null) {
            stageClickListener.onTotalClick();
        }

        NBSActionInstrumentation.onClickEventExit();
    }

    public interface StageClickListener {
        void onTotalClick();
    }
}
