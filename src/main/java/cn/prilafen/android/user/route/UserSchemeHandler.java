/*
 * Routes app-scheme URIs for comments, addresses and feedback to the matching activities. handle
 * first rejects a null context or an empty URI, and only reacts to URIs whose scheme equals
 * PageRouter.scheme. It then picks a branch by exact path, copies query parameters into intent
 * extras and starts the activity. It returns true for each recognised path and false otherwise.
 * The pickAddress branch also passes a completion listener to AddressListActivity through a static
 * field.
 */
package cn.prilafen.android.user.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.prilafen.android.lib.base.common.util.JsonUtils;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.router.PageCompletionListener;
import cn.prilafen.android.lib.base.router.PageRouter;
import cn.prilafen.android.lib.base.utils.AppUtils;
import cn.prilafen.android.user.activity.AddAddressActivity;
import cn.prilafen.android.user.activity.AddressListActivity;
import cn.prilafen.android.user.activity.EvaluateDetailActivity;
import cn.prilafen.android.user.activity.EvaluateInputActivity;
import cn.prilafen.android.user.activity.EvaluateNewOrderActivity;
import cn.prilafen.android.user.activity.FeedbackActivity;
import cn.prilafen.android.user.model.AddressInputId;
import cn.prilafen.android.user.model.EvaHotelOrderInfoParam;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.Map;

/**
 * getName returns the fixed identifier "PrilaFenUserCenter" for this handler.
 */
public class UserSchemeHandler implements PageRouter.NamedUriHandler {
    @Override
    public boolean handle(Context context, Uri uri, Object data) {
        // Returns false without touching the context when the input can't be routed.
        if (context == null || uri == null || TextUtils.isEmpty(uri.toString())) {
            return false;
        }

        if (PageRouter.scheme.equals(uri.getScheme())) {
            Intent intent = new Intent();
            // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK, so
            // the flag is added only in that case.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if ("/page/comment/submitComment".equals(uri.getPath())) {
                String orderId = null;
                String category = null;
                // businessType defaults to 1 when no parameters could be parsed from the URI.
                int businessType = 1;
                String titleName = null;
                String subCategory = null;
                String commodityPrice = null;
                String productCategoryId = null;
                String imageUrl = null;


                // Parameters are parsed into EvaHotelOrderInfoParam; when parsing yields null,
                // every extra below is sent as null except businessType.
                EvaHotelOrderInfoParam param = AppUtils.parseParameters(uri, EvaHotelOrderInfoParam.class);
                if (param != null) {
                    // Only the text fields are URL-decoded; orderId and category are passed
                    // through as received.
                    try {
                         orderId = param.orderId;
                         category = param.category;
                         businessType = param.businessType;
                         titleName = !TextUtils.isEmpty(param.titleName) ? URLDecoder.decode(param.titleName, "UTF-8") : null;
                         subCategory = !TextUtils.isEmpty(param.subCategory) ? URLDecoder.decode(param.subCategory, "UTF-8") : null;
                         commodityPrice = !TextUtils.isEmpty(param.commodityPrice) ? URLDecoder.decode(param.commodityPrice, "UTF-8") : null;
                         productCategoryId = !TextUtils.isEmpty(param.productCategoryId) ? URLDecoder.decode(param.productCategoryId, "UTF-8") : null;
                         imageUrl = !TextUtils.isEmpty(param.imageUrl) ? URLDecoder.decode(param.imageUrl, "UTF-8") : null;
                    } catch (Exception e) {
                        // If any decode throws, all fields are reset to their raw values,
                        // including ones that had already decoded, so the extras are either all
                        // decoded or all raw.
                        orderId = param.orderId;
                        category = param.category;
                        businessType = param.businessType;
                        titleName = param.titleName;
                        subCategory = param.subCategory;
                        commodityPrice = param.commodityPrice;
                        productCategoryId = param.productCategoryId;
                        imageUrl = param.imageUrl;
                        LogUtils.debug("JsonUtils","decode error");
                    }
                }
                intent.setClass(context, EvaluateInputActivity.class);
                intent.putExtra("order_id", orderId);
                intent.putExtra("category", category);
                intent.putExtra("title_name", titleName);
                intent.putExtra("sub_category", subCategory);
                intent.putExtra("businessType", businessType);
                intent.putExtra("commodityPrice", commodityPrice);
                intent.putExtra("productCategoryId", productCategoryId);
                intent.putExtra("imageUrl", imageUrl);
                context.startActivity(intent);
                return true;

            } else if ("/page/comment/commentDetail".equals(uri.getPath())) {
                String commentId = null;
                // The detail page needs only commentId, read from the same parameter class as the
                // submit page.
                EvaHotelOrderInfoParam param = AppUtils.parseParameters(uri, EvaHotelOrderInfoParam.class);
                if (param != null) {
                    try {
                        // If commentId is absent, URLDecoder.decode throws a NullPointerException,
                        // which is caught, so the activity still starts with a null commentId.
                        commentId = URLDecoder.decode(param.commentId, "UTF-8");
                    } catch (Exception e) {
                        LogUtils.debug("JsonUtils","decode error");
                    }
                }
                intent.setClass(context, EvaluateDetailActivity.class);
                intent.putExtra("commentId", commentId);
                context.startActivity(intent);
                return true;
            }
            else if ("/page/comment/commentList".equals(uri.getPath())) {
                intent.setClass(context, EvaluateNewOrderActivity.class);
                context.startActivity(intent);
                return true;
            }
            else if ("/page/user/address".equals(uri.getPath())) {
                intent.setClass(context, AddressListActivity.class);
                context.startActivity(intent);
                return true;
            }
            else if ("/page/user/address/add".equals(uri.getPath())) {
                intent.setClass(context, AddAddressActivity.class);
                context.startActivity(intent);
                return true;
            } else if ("/page/user/pickAddress".equals(uri.getPath())) {
                // The listener is stored in a static field of AddressListActivity, so it outlives
                // this call. When data is not a PageCompletionListener, any earlier value is left
                // in place.
                if (data != null && data instanceof PageCompletionListener)
                    AddressListActivity.sPageCompletion = (PageCompletionListener)data;

                // pickedId is optional; without it only the pick flag is sent.
                AddressInputId addressId = AppUtils.parseParameters(uri, AddressInputId.class);

                if (addressId != null) {
                    intent.putExtra("INTENT_ADDR_ID", addressId.pickedId);
                }

                // This flag marks the address list as opened to pick an address rather than to
                // manage addresses.
                intent.putExtra("INTENT_PICK_ADDR_FLAG", true);
                intent.setClass(context, AddressListActivity.class);
                context.startActivity(intent);
                return true;
            } else if ("/page/userabout/feedback".equals(uri.getPath())) {
                intent.setClass(context, FeedbackActivity.class);
                try {
                    // The "parameters" query value is expected to be a JSON object of string
                    // pairs; only its "localImagePath" entry is used.
                    String params = uri.getQueryParameter("parameters");
                    if (!TextUtils.isEmpty(params)) {
                        Type type = new TypeToken<Map<String, String>>() {
                        }.getType();
                        // Any exception while parsing or reading the map is caught below, and the
                        // feedback page still opens without the image extra.
                        Map<String, String> mapVale = JsonUtils.fromJson(params, type);

                        if (mapVale.containsKey("localImagePath")) {
                            String localImagePath = mapVale.get("localImagePath");
                            intent.putExtra("select_image_paths", localImagePath);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.debug("BankCardRouter", "BankCardRouter error !");

                }

                context.startActivity(intent);
                return true;
            }
        }
        // Reached for other schemes and for unknown paths, telling the router this URI was not
        // handled.
        return false;
    }

    @Override
    public String getName() {
        return "PrilaFenUserCenter";
    }
}
