package com.prilafen.hhmall.adapter;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.model.ShareGoodsDetail;
import com.prilafen.hhmall.wiget.ProductTypeChooseDialog;
import com.prilafen.hhmall.wiget.tag.TagView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The SKU choice of the goods detail: each attribute's tags; a tag picks the product that the
 * chosen values of all attributes share.
 */
@RunWith(RobolectricTestRunner.class)
public class SaleAttrTagAdapterTest {

    @Test
    public void tagPicksTheProductSharedByAllChosenValues() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<ShareGoodsDetail.AttributeBean> attributes = new Gson().fromJson("["
                + "{\"saleName\":\"颜色\",\"saleAttrList\":[{\"saleValue\":\"红\",\"isSelected\":1,\"productIds\":[\"p1\",\"p2\"]},"
                + "{\"saleValue\":\"蓝\",\"isSelected\":0,\"productIds\":[\"p3\"]}]},"
                + "{\"saleName\":\"尺码\",\"saleAttrList\":[{\"saleValue\":\"S\",\"isSelected\":1,\"productIds\":[\"p1\",\"p3\"]},"
                + "{\"saleValue\":\"M\",\"isSelected\":0,\"productIds\":[\"p2\"]}]}]",
                new TypeToken<List<ShareGoodsDetail.AttributeBean>>() { }.getType());
        ProductTypeChooseDialog dialog = new ProductTypeChooseDialog(activity);
        final String[] chosen = new String[1];
        dialog.setOnSelectListener(skuId -> chosen[0] = skuId);
        dialog.setData("p1", "", 9.9, 1.0, "红S", attributes, new ArrayList<ShareGoodsDetail.SkuDetailListBean>());
        dialog.show();

        RecyclerView list = dialog.findViewById(R.id.rv_detail_select_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        TagView sizes = (TagView) ((ViewGroup) list.getChildAt(1)).findViewById(R.id.flowlayout);
        sizes.getChildAt(1).performClick();          // M
        dialog.findViewById(R.id.tv_confirm).performClick();

        assertEquals("p2", chosen[0]);
    }
}
