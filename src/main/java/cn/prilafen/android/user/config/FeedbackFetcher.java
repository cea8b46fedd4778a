/*
 * Supplies the feedback category list to the DataFetcher framework, from a local cache or from the
 * server. loadCache never returns null: when FeedbackCache has nothing, it builds a built-in list
 * with categories 1 and 2. loadFromServer sends a request with an empty body. On success it saves
 * the response to FeedbackCache, and on both success and error it answers with whatever
 * FeedbackCache then holds.
 */
package cn.prilafen.android.user.config;

import android.content.Context;

import cn.prilafen.android.lib.base.fetcher.DataFetcher;
import cn.prilafen.android.lib.base.net.RequestHelper;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.user.api.ApiRequest;
import cn.prilafen.android.user.model.FeedBackCateInfo;
import cn.prilafen.android.user.model.FeedbackListOutput;
import cn.prilafen.android.user.util.FeedbackCache;

import java.util.ArrayList;
import java.util.List;

public class FeedbackFetcher extends DataFetcher<Object, FeedbackListOutput> {
    
    private Context context;

    public FeedbackFetcher(Context context) {
        super();
        this.context = context;
    }

    /**
     * Falls back to two hard-coded categories with ids 1 and 2, so the screen has choices before
     * any server response has been cached.
     */
    @Override
    public FeedbackListOutput loadCache() {
        FeedbackListOutput result = FeedbackCache.load(context);
        if (null != result) return result;
        
        // default
        List<FeedBackCateInfo> cates = new ArrayList<>();
        cates.add(new FeedBackCateInfo(1, "体验与界面"));
        cates.add(new FeedBackCateInfo(2, "其他问题"));
        result = new FeedbackListOutput();
        result.cates = cates;
        return result;
    }

    /**
     * The callback always receives the cached value rather than the raw response. After an error
     * with an empty cache that value is whatever FeedbackCache.load returns, possibly null, not
     * the defaults from loadCache.
     */
    @Override
    public void loadFromServer(final DataFetcher.Callback<FeedbackListOutput> callback) {
        RequestHelper.send(ApiRequest.questionCategory, new Object(), new ResultCallback<FeedbackListOutput>() {
            @Override
            public void onSuccess(FeedbackListOutput result, boolean isFromCache) {
                // Saving first and then reloading means the callback sees exactly what a later
                // loadCache would return.
                FeedbackCache.save(context, result);
                callback.onResult(FeedbackCache.load(context));
            }

            @Override
            public void onError(ApiError error) {
                callback.onResult(FeedbackCache.load(context));
            }
        });
    }
}
