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
import cn.prilafen.android.user.adapter.EvaluateUnCommentListAdapter;
import cn.prilafen.android.user.api.ApiRequest;
import cn.prilafen.android.user.model.CommentListInput;
import cn.prilafen.android.user.model.CommentUnListBean;
import cn.prilafen.android.user.model.CommentUnListOutput;

/**
 * The "to review" page: the bought items waiting for a review, ten a page, the next page loaded
 * when the list is scrolled to its end. The context must be a FragmentActivity.
 */
public class EvaluateUnCommitView extends FrameLayout {
    private static final int PAGE_SIZE = 10;
    private final EvaluateUnCommentListAdapter adapter;
    private final List<CommentUnListBean> beans = new ArrayList<>();
    private boolean loading;
    private boolean ended;

    public EvaluateUnCommitView(Context context) {
        super(context);
        RecyclerView list = new RecyclerView(context);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        list.setLayoutManager(layoutManager);
        adapter = new EvaluateUnCommentListAdapter(context);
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

    /**
     * Loads the list anew from its first page.
     */
    public void refreshView() {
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
        RequestHelper.startLoader((FragmentActivity) getContext(), ApiRequest.notCommentedInfo, input, new ResultCallback<CommentUnListOutput>() {
            @Override
            public void onSuccess(CommentUnListOutput result, boolean isFromCache) {
                loading = false;
                List<CommentUnListBean> page = result == null || result.list == null ? new ArrayList<CommentUnListBean>() : result.list;
                beans.addAll(page);
                ended = page.size() < PAGE_SIZE || (result != null && beans.size() >= result.count);
                adapter.setBeans(beans);
                if (ended) {
                    adapter.showLoadEnd();
                } else {
                    adapter.showLoadNext();
                }
            }

            @Override
            public void onError(ApiError error) {
                loading = false;
                adapter.setBeans(beans);
                adapter.showLoadEnd();
            }
        });
    }
}
