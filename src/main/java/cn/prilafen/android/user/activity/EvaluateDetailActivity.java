package cn.prilafen.android.user.activity;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import cn.prilafen.android.lib.base.activity.CommonBaseActivity;
import cn.prilafen.android.lib.base.net.RequestHelper;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.user.api.ApiRequest;
import cn.prilafen.android.user.R;
import cn.prilafen.android.user.util.ToastUtils;

/**
 * One review the user has written ("commentId"), from app/comment/queryInfoByCommentId.
 */
public class EvaluateDetailActivity extends CommonBaseActivity {
    private String commentId;
    private String titleName;

    @Override
    protected int getContentLayout() {
        return R.layout.user_activity_evaluate_detail;
    }

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        commentId = intent.getStringExtra("commentId");
        titleName = intent.getStringExtra("title_name");
    }

    @Override
    protected void initContentView() {
        ((TextView) findViewById(R.id.tv_goods_name)).setText(titleName);
    }

    @Override
    protected void initData() {
        showProgressDialog();
        RequestHelper.startLoader(this, ApiRequest.queryInfoByCommentId, Collections.singletonMap("commentId", commentId),
                new ResultCallback<Map<String, Object>>() {
                    @Override
                    public void onSuccess(Map<String, Object> data, boolean isCache) {
                        dismissProgressDialog();
                        if (data != null) {
                            showComment(data);
                        }
                    }

                    @Override
                    public void onError(ApiError error) {
                        dismissProgressDialog();
                        ToastUtils.showToast(EvaluateDetailActivity.this, error.getErrorMsg());
                    }
                });
    }

    private void showComment(Map<String, Object> comment) {
        if (comment.get("productName") != null) {
            ((TextView) findViewById(R.id.tv_goods_name)).setText(String.valueOf(comment.get("productName")));
        }
        Object score = comment.get("score");
        ((TextView) findViewById(R.id.tv_score)).setText(getString(R.string.user_eva_score,
                score instanceof Number ? ((Number) score).intValue() : 0));
        Object content = comment.get("content");
        ((TextView) findViewById(R.id.tv_content)).setText(content == null ? "" : String.valueOf(content));
        LinearLayout imagesLayout = (LinearLayout) findViewById(R.id.ll_images);
        imagesLayout.removeAllViews();
        Object images = comment.get("imageUrls");
        if (images instanceof List) {
            int size = getResources().getDimensionPixelSize(R.dimen.user_eva_image_size);
            for (Object url : (List<?>) images) {
                ImageView image = new ImageView(this);
                imagesLayout.addView(image, new LinearLayout.LayoutParams(size, size));
                Glide.with(this).load(String.valueOf(url)).into(image);
            }
        }
    }
}
