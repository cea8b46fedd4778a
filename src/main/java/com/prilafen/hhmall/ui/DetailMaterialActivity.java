package com.prilafen.hhmall.ui;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.api.IntentKeys;
import com.prilafen.hhmall.base.BaseHhMallActivity;
import com.prilafen.hhmall.base.FragmentHostDelegate;
import com.prilafen.hhmall.base.HostCallback;
import com.prilafen.hhmall.ugc.SuCaiItemFragment;

/**
 * 商品素材: the material list of one product, the same list that the product detail page shows
 * in its third tab. Reached through the router path /page/material with the product's skuId.
 */
public class DetailMaterialActivity extends BaseHhMallActivity {

    @Override
    protected int getContentLayout() {
        return R.layout.activity_detail_material;
    }

    @Override
    protected void initView() {
        setPageTitleName("素材");
        String skuId = getIntent().getStringExtra(IntentKeys.skuIdExtra);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.material_container, SuCaiItemFragment.newInstance(0, skuId)).commit();
    }

    @Override
    protected FragmentHostDelegate createPresenter() {
        return null;
    }

    @Override
    protected void initContentData() {
    }

    @Override
    protected HostCallback getUi() {
        return null;
    }
}
