/*
 * Renders one hot-sale product cell in a Tangram layout and, on tap, opens the product link and
 * may fetch more products to insert right after it. cellInited reads the parent card's insertLoad
 * prop, and postBindView stores the cell and fills the image, name, cashback, price, image tags,
 * text labels and sales count from its data object. The click listener set up in findViews reads
 * that stored cell, so it depends on postBindView having run first. loadInsertProducts records the
 * product id in the shared HotSaleCard.seenItemIds before requesting, and posts any result through
 * EventBus as a JsonEvent keyed KEY_INSERT_HOTSALE.
 */
package cn.prilafen.android.pontos.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prilafen.android.lib.base.common.util.JsonUtils;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.common.util.ValueParser;
import cn.prilafen.android.lib.base.login.LoginFacade;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.RequestHelper;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.lib.base.router.PageRouter;
import cn.prilafen.android.pontos.R;
import cn.prilafen.android.pontos.PontosTraceUtils;
import cn.prilafen.android.pontos.PontosUtils;
import cn.prilafen.android.pontos.api.TnpUrl;
import cn.prilafen.android.pontos.card.HotSaleCard;
import cn.prilafen.android.pontos.model.JsonEvent;
import cn.prilafen.android.pontos.model.PontosPageInput;
import cn.prilafen.android.pontos.support.PontosRoundTransform;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热销商品卡片项
 */

@NBSInstrumented
public class PontosHotSaleItem extends FrameLayout implements ITangramViewLifeCycle {

    ImageView productImage;
    ImageView productTagImage;
    ImageView productTextTagImage;
    TextView profitMoneyView;
    TextView alreadySaleCountView;
    TextView productNameView;
    TextView priceView;
    TextView tagView0;
    TextView tagView1;
    TextView tagView2;
    private ConstraintLayout contentLayout;
    /**
     * Parent card's insertLoad prop, set in cellInited. It is parsed as an int page id for the
     * insert request and also used as the key for reading the response map. When it is empty, taps
     * never load insertions.
     */
    private String insertLoad;
    /**
     * Cell from the latest postBindView, read later by the click listener and by the request
     * callback for its data, pos and parent.
     */
    private BaseCell cell;
    /**
     * Glide options for the main product image: a PontosRoundTransform built with 4, and the same
     * placeholder drawable shown both while loading and on error.
     */
    RequestOptions imageOptions = new RequestOptions().transforms(new Transformation[]{new PontosRoundTransform(getContext(), 4)}).placeholder(R.drawable.pontos_img_placeholder1).error(R.drawable.pontos_img_placeholder1);


    public PontosHotSaleItem(@NonNull Context context) {
        super(context);
        initView();
    }

    public PontosHotSaleItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PontosHotSaleItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the item layout into this view and caches the child references. Every constructor
     * calls it, so the fields are set before Tangram binds.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.pontos_hot_sale_product_item_layout, this);
        findViews();
    }

    @Override
    public void cellInited(BaseCell cell) {

        // The prop comes from the parent card, not from this cell, so all items of one card share
        // it. With no parent or no props, insertLoad keeps whatever value it already had.
        if (cell != null && cell.parent != null) {
            final JSONObject props = cell.parent.optJsonObjectParam("props");

            if (props != null) {
                insertLoad = props.optString("insertLoad");
            }
        }
    }

    private void findViews() {
        contentLayout = (ConstraintLayout) findViewById(R.id.cl_content_layout);
        productImage = (ImageView) findViewById(R.id.home_product_item_image);
        productTagImage = (ImageView) findViewById(R.id.iv_product_tag);
        productTextTagImage = (ImageView) findViewById(R.id.iv_product_text_tag);
        profitMoneyView = (TextView) findViewById(R.id.home_product_item_profit_money);
        tagView0 = (TextView) findViewById(R.id.tv_tag_0);
        tagView1 = (TextView) findViewById(R.id.tv_tag_1);
        tagView2 = (TextView) findViewById(R.id.tv_tag_2);
        alreadySaleCountView = (TextView) findViewById(R.id.home_product_item_already_sale_count);
        productNameView = (TextView) findViewById(R.id.home_product_item_name);
        priceView = (TextView) findViewById(R.id.home_product_item_price);
        // A tap routes to linkUrl and then asks for products to insert at cell.pos + 1, directly
        // after this item; a tap on position 3 inserts at 4.
        contentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing when the bound cell has no data object.
                if(null == cell.optJsonObjectParam("data")) return;
                JSONObject data = cell.optJsonObjectParam("data");
               PageRouter.route(getContext(), data.optString("linkUrl"));
                loadInsertProducts(data.optString("productId"), cell.pos + 1);
            }
        });
    }

    @Override
    public void postBindView(BaseCell cell) {
        // Stored before the data check, so the click listener and the request callback see the
        // current cell even when its data is missing.
        this.cell = cell;
        JSONObject data = cell.optJsonObjectParam("data");

        if (data == null) {
            return;
        }

        PontosUtils.loadImage(getContext(), productImage, data.optString("imgUrl"),imageOptions);
        productNameView.setText(PontosUtils.nullToEmpty(data.optString("productName")));
        // Cashback shows only when LoginFacade reports a positive login state and the field is
        // non-empty. The amount is formatted with the currency string resource and given a price
        // span with sizes 10 and 10.
        if (LoginFacade.getLoginState() > 0 && !TextUtils.isEmpty(data.optString("cashback"))) {
            profitMoneyView.setVisibility(VISIBLE);
            String cashbackMoneyString = getContext().getString(R.string.pontos_rmb_with_space, data.optString("cashback"));
            profitMoneyView.setText(PontosUtils.buildPriceSpan(getContext(), cashbackMoneyString, 10, 10));
        } else {
            profitMoneyView.setVisibility(GONE);
        }

        // An empty price clears the text, so a recycled view does not keep the previous item's
        // price.
        if (!TextUtils.isEmpty(data.optString("price"))) {
            priceView.setText(PontosUtils.buildPriceSpan(getContext(), data.optString("price"), 12, 12));
        } else {
            priceView.setText("");
        }

        //文字标签
        JSONObject imageTagObject = data.optJSONObject("listBeforeTitleTwo");
        // listBeforeTitleTwo supplies the image for productTextTagImage. The view is hidden when
        // the object or its imageUrl is missing, so a recycled view drops an old tag.
        if (imageTagObject != null && !TextUtils.isEmpty(imageTagObject.optString("imageUrl"))) {
            productTextTagImage.setVisibility(VISIBLE);
            Glide.with(getContext()).load(imageTagObject.optString("imageUrl")).into(productTextTagImage);
        } else {
            productTextTagImage.setVisibility(GONE);
        }

        //图片标签
        JSONObject imageTextTagObject = data.optJSONObject("listUpperImageTwo");
        // listUpperImageTwo supplies the image for productTagImage, hidden under the same
        // conditions.
        if (imageTextTagObject != null && !TextUtils.isEmpty(imageTextTagObject.optString("imageUrl"))) {
            productTagImage.setVisibility(VISIBLE);
            Glide.with(getContext()).load(imageTextTagObject.optString("imageUrl")).into(productTagImage);
        } else {
            productTagImage.setVisibility(GONE);
        }

        //判断标签
        JSONArray displayTags = data.optJSONArray("displayLable");
        // All three label views are hidden first, so a recycled view shows only the current item's
        // labels.
        tagView0.setVisibility(GONE);
        tagView1.setVisibility(GONE);
        tagView2.setVisibility(GONE);
        if (displayTags != null && displayTags.length() > 0) {

            // The i-th label is shown in the child whose view tag is the string "tv_tag_" + i.
            for (int i = 0, size = displayTags.length(); i < size; i++) {
                TextView tagView = (TextView) findViewWithTag("tv_tag_" + i);
                tagView.setVisibility(VISIBLE);
                tagView.setText(displayTags.optString(i));
            }
        }

        //已售数量
        alreadySaleCountView.setText(PontosUtils.nullToEmpty(data.optString("displaySalesCount")));


        // Registers tracking on contentLayout with the scm value and the attributes object
        // serialized to a string, or an empty string when attributes is absent or not a JSON
        // object.
        PontosTraceUtils.trackViewClickEvent(contentLayout, cell, -1, -1, data.optString("scm"),
                !(data.optJSONObject("attributes") instanceof JSONObject) ? ""
                        : NBSJSONObjectInstrumentation.toString((JSONObject) data.optJSONObject("attributes")));

        // The view's own tag holds the bound item's data object.
        setTag(data);
    }


    @Override
    public void postUnBindView(BaseCell cell) {
        LogUtils.debug("pontos", "hot sale unbind");
    }


    /**
     * Returns early when insertLoad is empty or productId is already recorded. Otherwise the id is
     * recorded before the request, so a failed request is not repeated for that product.
     */
    private void loadInsertProducts(final String productId, final int position) {
        if (TextUtils.isEmpty(insertLoad)) {
            return;
        }

        if (HotSaleCard.seenItemIds.contains(productId)) {
            return;
        }

        HotSaleCard.seenItemIds.add(productId);

        // Copied to a final local so the callback reads the value as it was at tap time, even if
        // cellInited later changes insertLoad.
        final String insertLoadValue = insertLoad;

        PontosPageInput input = new PontosPageInput();
        input.idInfos = new ArrayList<>();
        // Builds one page request whose id is insertLoad parsed as an int, with the other
        // constructor arguments 0, 0 and false. productId is passed as a custom parameter.
        PontosPageInput.SinglePage page = new PontosPageInput.SinglePage(ValueParser.parseInt(insertLoadValue), 0, 0, false);
        page.customParams = new HashMap<>();
        page.customParams.put("productId", productId);
        input.idInfos.add(page);

        // getContext() is cast to FragmentActivity, so this view must be created with such an
        // activity as its context.
        RequestHelper.startLoader((FragmentActivity)getContext(), TnpUrl.queryDatasByIds, input,new ResultCallback<HashMap<String, Object>>() {
            @Override
            public void onSuccess(HashMap<String, Object> resultMap, boolean isUseMock) {

                // The response is read under the insertLoad string key and turned back into a JSON
                // array through JsonUtils. A non-empty array is wrapped by HotSaleCard and posted
                // with the insert position and the parent card.
                if (resultMap != null && resultMap.get(insertLoadValue) != null) {
                    try {
                        JSONArray array = new JSONArray(JsonUtils.toJson(resultMap.get(insertLoadValue)));
                        if (array != null && array.length() > 0) {
                            EventBus.getDefault().post(new JsonEvent("KEY_INSERT_HOTSALE", position, HotSaleCard.wrapHotSaleItems(array), cell.parent));
                        }
                    } catch (JSONException e) {

                    }
                }
            }

            @Override
            public void onError(ApiError e) {
                // Errors are only logged, and nothing is inserted.
                LogUtils.debug("load", e.getErrorMsg());
            }
        });
    }
}
