/*
 * Supplies the single sticky title-bar row of a vlayout DelegateAdapter page, titled with the
 * my-evaluation string, whose back arrow finishes the hosting activity. All setup happens once in
 * createTitleHolder, and bindTitle does nothing because the row has no per-position data.
 */
package cn.prilafen.android.user.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prilafen.android.lib.base.activity.CommonBaseActivity;
import cn.prilafen.android.lib.base.ui.baseadapter.BaseViewHolder;
import cn.prilafen.android.user.R;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.StickyLayoutHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 我的评价 标题栏
 */
public class EvaluateOrderTitleAdapter extends DelegateAdapter.Adapter {


    private Context context;


    /**
     * context must be a CommonBaseActivity, since the back click casts it to one; any other
     * Context makes that click throw ClassCastException.
     */
    public EvaluateOrderTitleAdapter(Context context) {
        this.context = context;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createTitleHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindTitle((BaseViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // Always exactly one title row.
        return 1;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // StickyLayoutHelper keeps this single row pinned at the top while the content below it
        // scrolls.
        return new StickyLayoutHelper();
    }

    @NonNull
    public BaseViewHolder createTitleHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.user_layout_right_name_title_bar, parent, false);
        // Title text and back listener are set at creation rather than at bind because they never
        // vary by position.
        TextView titleTv = (TextView) view.findViewById(R.id.lib_tv_header_title);
        titleTv.setText(context.getString(R.string.user_eva_my_evaluation));

        ImageView backImg = (ImageView) view.findViewById(R.id.lib_tv_back);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                ((CommonBaseActivity) context).finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return new BaseViewHolder(context, view);
    }

    public void bindTitle(@NonNull BaseViewHolder holder, int position) {
    }
}
