package cn.prilafen.android.user.view;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import cn.prilafen.android.lib.base.net.RequestHelper;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.user.adapter.EvaluateCommentListAdapter;
import cn.prilafen.android.user.api.ApiRequest;
import cn.prilafen.android.user.model.CommentListInput;
import cn.prilafen.android.user.model.CommentListBean;
import cn.prilafen.android.user.model.CommentListOutput;

/**
 * The "reviewed" page: the reviews the user has written, ten a page, the next page loaded
 * when the list is scrolled to its end. The context must be a FragmentActivity.
 */
public class EvaluateCommitView extends FrameLayout {
    private static final int PAGE_SIZE = 10;
    private final EvaluateCommentListAdapter adapter;
    private final List<CommentListBean> beans = new ArrayList<>();
    private boolean loading;
    private boolean ended;

    public EvaluateCommitView(Context context) {
        super(context);
        RecyclerView list = new RecyclerView(context);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        list.setLayoutManager(layoutManager);
        adapter = new EvaluateCommentListAdapter(context);
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!loading && !ended && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    load(beans.size());
                }
            }
        });
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        refreshView();
    }

    private void refreshView() {
        beans.clear();
        ended = false;
        load(0);
    }

    private void load(final int start) {
        loading = true;
        CommentListInput input = new CommentListInput();
        input.start = start;
        input.limit = PAGE_SIZE;
        input.versionFlag = 1;
        RequestHelper.startLoader((FragmentActivity) getContext(), ApiRequest.reviewedInfo, input, new ResultCallback<CommentListOutput>() {
            @Override
            public void onSuccess(CommentListOutput result, boolean isFromCache) {
                loading = false;
                List<CommentListBean> page = result == null || result.list == null ? new ArrayList<CommentListBean>() : result.list;
                beans.addAll(page);
                ended = page.size() < PAGE_SIZE || (result != null && beans.size() >= result.count);
                adapter.setComments(beans);
                if (ended) {
                    adapter.showLoadEnd();
                } else {
                    adapter.showLoadNext();
                }
            }

            @Override
            public void onError(ApiError error) {
                loading = false;
                adapter.setComments(beans);
                adapter.showLoadEnd();
            }
        });
    }
}
