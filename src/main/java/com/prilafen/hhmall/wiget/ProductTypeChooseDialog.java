/*
 * Bottom sheet for picking a product SKU. setData fills the header with the selected attributes,
 * price, commission and image, and attaches a tag adapter whose selection callback looks up the
 * chosen SKU to refresh that header. The current SKU ID lives in mSkuId, which is set by setData
 * and by each selection. The confirm button hands it to the listener registered through
 * setOnSelectListener, which must be set before confirm is tapped. The window is sized in the
 * constructor, so setData only has to supply content.
 */
package com.prilafen.hhmall.wiget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.adapter.SaleAttrTagAdapter;
import com.prilafen.hhmall.model.ShareGoodsDetail;
import com.prilafen.hhmall.wiget.image.BFImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

/**
 * 商品详情页规格
 */
public class ProductTypeChooseDialog extends Dialog {

    private Context mContext;
    private TextView mTvHaveSelect;
    private TextView mTvPrice;
    private TextView mTvStock;
    private BFImageView mIvThumb;
    private RecyclerView mRecyclerView;
    private SaleAttrTagAdapter mAdapter;
    private RelativeLayout mEmptyView;
    private String mSkuId;
    private onSelectListenr mOnSelectListenr;
    private int selectedPosition = -1;


    public void setOnSelectListener(onSelectListenr onSelectListenr) {
        mOnSelectListenr = onSelectListenr;
    }

    /**
     * Uses the bottom animation style and builds the whole view up front, so setData can be called
     * right after construction.
     */
    public ProductTypeChooseDialog(@NonNull Context context) {
        super(context, R.style.BottomAnimDialogStyle);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (mInflater == null) {
            return;
        }
        View view = mInflater.inflate(R.layout.product_type_choose_dialog, null);
        //初始化视图
        mTvPrice = view.findViewById(R.id.tv_goods_price);
        mTvStock = view.findViewById(R.id.tv_stock);
        mTvHaveSelect = view.findViewById(R.id.tv_have_select);
        mIvThumb = view.findViewById(R.id.iv_goods_thumb);
        mRecyclerView = view.findViewById(R.id.rv_detail_select_list);
        //关闭按钮
        view.findViewById(R.id.iv_close_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        //确定按钮
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The reported ID is whatever selection came last, or the selectedId passed to
                // setData if the user changed nothing.
                mOnSelectListenr.onItemSelect(mSkuId);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        setContentView(view);
        setCanceledOnTouchOutside(true);
        Window mWindow = getWindow();
        if (mWindow != null) {
            mWindow.setGravity(Gravity.BOTTOM);//设置显示位置，底部
            WindowManager.LayoutParams lp = mWindow.getAttributes();
            DisplayMetrics d = mContext.getResources().getDisplayMetrics();

            DisplayMetrics dm = new DisplayMetrics();
            mWindow.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The sheet spans the full width and 60 percent of the display height, so a
            // 1920-pixel-tall screen gives a 1152-pixel sheet.
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, (int) (d.heightPixels * 0.6));

        }

    }

    public void setData(String selectedId, String imgPath, double price, double commission,
                        final String haveSelect,
                        final List<ShareGoodsDetail.AttributeBean> list, final List<ShareGoodsDetail.SkuDetailListBean> skuDetailList) {

        mSkuId = selectedId;
        //更新已选、价格、佣金、图片信息
        setGoodInfo(haveSelect, price, commission, imgPath);
        // Only the first setData call builds the adapter and its callback, which keep the
        // attribute list and SKU list from that call. Later calls just refresh the header and the
        // highlighted SKU.
        if (mAdapter == null) {
            //新建csu适配器
            mAdapter = new SaleAttrTagAdapter(getContext(), R.layout.hh_mall_prd_context_item, list);

            //每次选择切换时，更新已选、价格、佣金、图片
            mAdapter.setSelectListener(new SaleAttrTagAdapter.SaleAttrSelectListener() {
                @Override
                public void onSelect(String skuId, String haveSelect) {
                    // Linear search by SKU ID. If no entry matches, the header keeps its old
                    // values, but mSkuId below still takes the new ID.
                    for (ShareGoodsDetail.SkuDetailListBean bean : skuDetailList) {
                        if (bean.getSkuId().equals(skuId)) {
                            double price = bean.getSalePrice();
                            double commission = bean.getCommission();
                            String imgPath = bean.getImgPathSmall();
                            setGoodInfo(haveSelect, price, commission, imgPath);
                            break;
                        }
                    }
                    mSkuId = skuId;
                }
            });

            mRecyclerView.setAdapter(mAdapter);

        }

        // Runs on every setData call, so the adapter highlights the SKU given by the caller even
        // when the adapter already existed.
        mAdapter.setSelectedProductId(mSkuId);

    }

    /**
     * Price and commission are concatenated as doubles, so 20 shows as ¥20.0 and 19.9 as ¥19.9.
     * The mTvStock view carries the commission text.
     */
    public void setGoodInfo(String haveSelect, double price, double commission, String imgPath) {

        mTvHaveSelect.setText("已选：" + haveSelect);
        mTvPrice.setText("¥" + price);
        mTvStock.setText("佣金：¥" + commission);
        mIvThumb.setImageURI(imgPath);
    }

    public interface onSelectListenr {
        void onItemSelect(String skuId);
    }


}
