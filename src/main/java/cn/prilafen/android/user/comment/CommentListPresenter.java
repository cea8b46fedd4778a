/*
 * Loads the two comment counts for an EvaListView by chaining two paged requests of 10 items each.
 * loadUnCommentCount asks for the not-commented info and forwards its count, or 0 on error or a
 * null result, as the first argument of loadCommentCount. loadCommentCount then fetches the
 * reviewed info, dismisses the progress dialog and hands both numbers to setCommitListCount.
 * loadOrderIconConfig separately fetches the "order_list_icon" text configuration for the view.
 * The context is cast to both FragmentActivity and CommonBaseActivity, so it must be an activity
 * of both types.
 */
package cn.prilafen.android.user.comment;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import cn.prilafen.android.lib.base.activity.CommonBaseActivity;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.RequestHelper;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.user.api.ApiRequest;
import cn.prilafen.android.user.model.CommentJsmTextInput;
import cn.prilafen.android.user.model.CommentJsmTextOutput;
import cn.prilafen.android.user.model.CommentListInput;
import cn.prilafen.android.user.model.CommentListOutput;
import cn.prilafen.android.user.model.CommentUnListOutput;
import cn.prilafen.android.user.view.EvaListView;

import java.util.ArrayList;

public class CommentListPresenter {
    private Context context;
    private EvaListView listView;

    public CommentListPresenter(Context context, EvaListView listView) {
        this.context = context;
        this.listView = listView;
    }

    /**
     * Starts the chain, so a caller needs only this method to get both counts; it does nothing
     * when no view was given.
     */
    public void loadUnCommentCount(int start) {
        if (listView == null) {
            return;
        }
        CommentListInput input = new CommentListInput();
        input.start = start;
        input.limit = 10;
        input.versionFlag = 1;
        RequestHelper.startLoader((FragmentActivity) context, ApiRequest.notCommentedInfo, input, new ResultCallback<CommentUnListOutput>() {
            @Override
            public void onSuccess(CommentUnListOutput result, boolean isFromCache) {
                // The not-commented count travels on as the type argument, so the second call
                // reports both numbers together.
                loadCommentCount(0, result != null ? result.count : 0);
            }

            @Override
            public void onError(ApiError error) {
                loadCommentCount(0, 0);
            }
        });
    }

    /**
     * When called from loadUnCommentCount, type holds the not-commented count rather than a
     * category code; the reviewed count arrives as the second argument of setCommitListCount.
     */
    public void loadCommentCount(int start, final int type) {
        if (listView == null) {
            return;
        }
        CommentListInput input = new CommentListInput();
        input.start = start;
        input.limit = 10;
        input.versionFlag = 1;
        RequestHelper.startLoader((FragmentActivity) context, ApiRequest.reviewedInfo, input, new ResultCallback<CommentListOutput>() {
            @Override
            public void onSuccess(CommentListOutput result, boolean isFromCache) {
                ((CommonBaseActivity)context).dismissProgressDialog();
                // A null result is reported as 0, just like an error, so the view is always
                // updated and the dialog always dismissed.
                if (result != null) {
                    listView.setCommitListCount(type, result.count);
                } else {
                    listView.setCommitListCount(type, 0);
                }
            }

            @Override
            public void onError(ApiError error) {
                ((CommonBaseActivity)context).dismissProgressDialog();
                listView.setCommitListCount(type, 0);
            }
        });
    }

    /**
     * Asks for the single key "order_list_icon"; the view is updated only on a non-null result,
     * and errors are silently ignored.
     */
    public void loadOrderIconConfig() {
        CommentJsmTextInput input = new CommentJsmTextInput();
        input.keys = new ArrayList<>();
        input.keys.add("order_list_icon");
        RequestHelper.startLoader((FragmentActivity) context, ApiRequest.jsmText, input, new ResultCallback<CommentJsmTextOutput>() {
            @Override
            public void onSuccess(CommentJsmTextOutput result, boolean isFromCache) {
                if (result != null) {
                    listView.updateConfiguration(result);
                }
            }

            @Override
            public void onError(ApiError error) {
            }
        });
    }
}
