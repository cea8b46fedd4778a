package com.prilafen.hhmall.utils;

import android.content.Context;
import android.text.TextUtils;

import com.prilafen.hhmall.holder.ParamHolder;
import com.prilafen.hhmall.model.UserBaseInfoBean;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.RequestCallback;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Opens the customer-service chat and tells it who the user is and what they ask about.
 */
public class ServiceChatUtils {
    /** The source of a plain consultation (1 is an order). */
    public static final int consultType = 0;
    private static final String TITLE = "好货客服";

    /** Opens the chat, with the product card when one is given. */
    public static void openServiceChat(Context context, ProductDetail productDetail, int source) {
        ConsultSource consultSource = new ConsultSource(null, source == 1 ? "订单" : TITLE, null);
        consultSource.productDetail = productDetail;
        Unicorn.openServiceActivity(context, TITLE, consultSource);
    }

    /** Sets the chat's user; null logs the chat user out. */
    public static void setUserInfo(RequestCallback callback) {
        Unicorn.setUserInfo(null, callback);
    }

    /**
     * Hands the user and the consultation (its title and one labelled key and value) to the chat,
     * to be shown to the agent once the chat opens. A null user is sent as an anonymous one.
     */
    public static void sendDelayedConsult(Context context, UserBaseInfoBean userInfo, String title, String key, String label, String value) {
        YSFUserInfo info = new YSFUserInfo();
        JSONArray data = new JSONArray();
        try {
            if (userInfo != null) {
                info.userId = String.valueOf(userInfo.getMemberId());
                data.put(new JSONObject().put("key", "real_name").put("value", userInfo.nickName));
                data.put(new JSONObject().put("key", "mobile_phone").put("value", userInfo.getPhoneNumber()));
            }
            data.put(new JSONObject().put("key", "consult").put("label", "咨询").put("value", title));
            if (!TextUtils.isEmpty(key)) {
                data.put(new JSONObject().put("key", key).put("label", label).put("value", value));
            }
        } catch (JSONException e) {
            // the keys are constant and the values strings, so this does not happen
        }
        info.data = data.toString();
        Unicorn.setUserInfo(info, null);
    }

    /** The product card of a consultation about a product (title, desc, picture, url, note). */
    public static ProductDetail buildProductDetail(ParamHolder.ParamMap event) {
        Map<String, String> map = event.getParams();
        if (map == null || TextUtils.isEmpty(map.get("title"))) {
            return null;
        }
        return new ProductDetail.Builder()
                .setTitle(map.get("title"))
                .setDesc(map.get("desc"))
                .setPicture(map.get("pictureUrlString"))
                .setUrl(map.get("urlString"))
                .setNote(map.get("note"))
                .setShow(1)
                .build();
    }
}
