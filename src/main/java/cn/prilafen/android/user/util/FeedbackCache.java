package cn.prilafen.android.user.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import cn.prilafen.android.user.model.FeedbackListOutput;

/**
 * The feedback categories last received, kept in preferences.
 */
public class FeedbackCache {
    private static final String PREFS = "user_feedback";
    private static final String KEY = "feedback_categories";

    /**
     * null when nothing was saved (or what was saved cannot be read).
     */
    public static FeedbackListOutput load(Context context) {
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, FeedbackListOutput.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static void save(Context context, FeedbackListOutput output) {
        if (output == null) {
            return;
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, new Gson().toJson(output)).apply();
    }
}
