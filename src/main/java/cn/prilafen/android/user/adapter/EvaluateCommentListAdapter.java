/*
 * Lists commented products in a RecyclerView followed by one load-more footer. With a non-null
 * list the count is its size plus one and the last position takes the footer type; a null list
 * shows no rows at all, footer included. Creating the footer stores its load-next and load-end
 * layouts in fields, which showLoadNext and showLoadEnd then toggle, so those calls only work once
 * a footer has been created. Each product row loads its picture with Glide, shows the name and
 * spec text, and opens EvaluateDetailActivity with the comment id, product name and business type
 * when tapped.
 */
package cn.prilafen.android.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prilafen.android.lib.base.ui.baseadapter.BaseViewHolder;
import cn.prilafen.android.user.activity.EvaluateDetailActivity;
import cn.prilafen.android.user.R;
import cn.prilafen.android.user.model.CommentListBean;

import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class EvaluateCommentListAdapter extends RecyclerView.Adapter {
    /**
     * Hold the layouts of the most recently created footer.
     */
    private LinearLayout  loadNextLayout, loadEndLayout;

    private Context context;
    private List<CommentListBean> comments;
    private View footerView;

    public EvaluateCommentListAdapter(Context context){
        this.context = context;
    }

    /**
     * Null is accepted and empties the list, footer included.
     */
    public void setComments(List<CommentListBean> comments){
        this.comments = comments;
        notifyDataSetChanged();
    }

    /*** 显示滑到最后的view */
    public void showLoadEnd(){
        // Calls made before any footer is created are dropped, so that state is lost.
        if(loadNextLayout == null || loadEndLayout == null){
            return;
        }
        loadNextLayout.setVisibility(View.GONE);
        loadEndLayout.setVisibility(View.VISIBLE);
    }

    /*** 显示加载更多view */
    public void showLoadNext(){
        if(loadNextLayout == null || loadEndLayout == null){
            return;
        }
        loadNextLayout.setVisibility(View.VISIBLE);
        loadEndLayout.setVisibility(View.GONE);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public BaseViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder;
        // 88888 marks the load-more footer
        if(viewType == 88888){
            // Each footer creation overwrites the stored footer and its layouts.
            footerView= LayoutInflater.from(context).inflate(
                    R.layout.user_view_default_load_more, parent,false);
            baseViewHolder=new BaseViewHolder(context, footerView);
            loadNextLayout = (LinearLayout) baseViewHolder.getView(R.id.ll_default_load_next_page);
            loadEndLayout = (LinearLayout) baseViewHolder.getView(R.id.ll_load_more_end);
        }else{
            // View types 0 and 1 share the product layout.
            baseViewHolder=new BaseViewHolder(context,
                    LayoutInflater.from(context).inflate(R.layout.user_layout_comment_list_goods,
                            parent, false));
        }
        return baseViewHolder;
    }

    public void bindHolder(@NonNull BaseViewHolder holder, int position){
        // The footer position and null entries give null, so their views are left as they are.
        final CommentListBean comment = getComment(position);
        if(comment == null){
            return;
        }
        ImageView iconView;
        TextView titleView, detailView;
        iconView = (ImageView) holder.getView(R.id.iv_goods_icon);
        Glide.with(context)
                .load(comment.productPicUrl)
                .into(iconView);
        titleView = (TextView) holder.getView(R.id.tv_goods_name);
        detailView = (TextView) holder.getView(R.id.tv_booking_time);

        titleView.setText(comment.productName);
        // An empty spec clears the text so a recycled row does not keep an earlier spec.
        if(!TextUtils.isEmpty(comment.spec)){
            StringBuilder builder = new StringBuilder();
            // spec is a JSON object whose values are shown as text. For example, {"color":"red"}
            // becomes "color: red ". Only JSONException is caught.
            try {
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(comment.spec);
                if (null != jsonObject) {
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        // String.valueOf turns numbers and nested values into text.
                        String value = String.valueOf(jsonObject.get(key));
                        builder.append(key).append(": ").append(value).append(" ");
                    }
                }
            } catch (JSONException e) {
                // JSON text is parsed up front, so a malformed spec fails before any pair is added
                // and the row shows empty detail text.
                e.printStackTrace();
            }
            detailView.setText(builder.toString());
        }else{
            detailView.setText("");
        }
        // The listener captures this row's comment, so each bind sets up a new one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent(context,EvaluateDetailActivity.class);
                intent.putExtra("commentId",comment.commentId);
                intent.putExtra("title_name",comment.productName);
                intent.putExtra("businessType",comment.businessType);
                context.startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder)holder, position);
    }

    @Override
    public int getItemCount() {
        if(comments != null){
            // Ten comments give eleven items, with the footer at position 10.
            return comments.size() + 1;
        }else{
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        CommentListBean item = getComment(position);
        // The footer test runs first; among the others, a null entry gets type 0, which still
        // inflates the product layout but bindHolder skips it.
        if(position + 1 == getItemCount()){
            return 88888;
        }
        if(item == null){
            return 0;
        }else{
            return 1;
        }
    }


    private CommentListBean getComment(int position) {
        // With ten comments positions 0 to 9 are read and the footer position returns null; with a
        // null list the count is 0, so the range is empty and comments is never read.
        if(position >= 0 && position < getItemCount() - 1){
            return comments.get(position);
        }else{
            return null;
        }
    }

}
