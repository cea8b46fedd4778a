/*
 * Pages through the pictures of one shared product post, building each page view once and caching
 * it by position. Page 0 shows its picture, its index, the first related product's name, colored
 * tags, prices, commission and order count, and a QR or mini-program code icon. Every later page
 * shows only a zoomable picture and its index. Tapping a page finishes the host Activity, and
 * long-pressing opens one save popup that all pages share. The popup's buttons forward to the
 * PreviewActionListener given through setListener, so it must be set before a save option is
 * chosen.
 */
package com.prilafen.hhmall.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.model.SharePrdExperienceItemBean;
import com.prilafen.hhmall.wiget.CommonPopupWindow;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;
import com.prilafen.hhmall.wiget.image.BFImageView;
import com.prilafen.hhmall.wiget.image.ZoomableDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class ShareExperiencePreviewImageVpAdapter extends BasePagerAdapter implements CommonPopupWindow.ViewInterface {

    private Context context;
    /**
     * Page views cached by position so that each page is inflated and wired once. instantiateItem
     * fills and reuses them, and getRootLayout reads them back.
     */
    private SparseArray<View> views = new SparseArray<>();
    private SharePrdExperienceItemBean.RowsBean rowsBean;
    /**
     * getChildView calls this from the popup's save buttons without a null check, so setListener
     * must run before the user can long-press a page and pick a save option.
     */
    PreviewActionListener listener;
    private CommonPopupWindow popupWindow;
    private int shareType;
    private int qrCodeType; //二维码类型, 0 - H5，1-小程序
    private int qrVisibilityMode; //0 显示二维码，1 不显示二维码

    public ShareExperiencePreviewImageVpAdapter(Context context, final SharePrdExperienceItemBean.RowsBean rowsBean,
                                                int shareType, int qrType, int qrVisibilityMode) {
        // The picture count is passed to the base adapter as the page count. It is fixed at
        // construction.
        super(rowsBean.getPicList().size());
        this.context = context;
        this.rowsBean = rowsBean;
        this.shareType = shareType;
        this.qrCodeType = qrType;
        this.qrVisibilityMode = qrVisibilityMode;
        // One popup is built for the whole adapter and shared by every page. This adapter is
        // passed as its view listener, and its getChildView attaches the save, save-with-QR and
        // cancel handlers.
        popupWindow = new CommonPopupWindow.Builder(context)
                .setView(R.layout.view_popup_saveimage)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.popwin_liebiao_style)
                .setViewOnclickListener(this)
                .setOutsideTouchable(true)
                .create();

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View rootView;
        // A cached page is reused as it is. Only a missing entry leads to the inflation and
        // listener setup below.
        if (views.get(position) == null) {
            if (position == 0) { //第一张展示产品信息的图片
                rootView = LayoutInflater.from(context).inflate(R.layout.preview_image_product, null);

                ((TextView) rootView.findViewById(R.id.pindex)).setText((position + 1) + "/" + rowsBean.getPicList().size());
                BFImageView imageView = (BFImageView) rootView.findViewById(R.id.preview_image);
                // Each picList element is cast to String and used as the image URL, and the page
                // position picks the element, so page n shows picture n.
                imageView.setImageURL((String) rowsBean.getPicList().get(position));

                // 长按事件
                imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        NBSActionInstrumentation.onLongClickEventEnter(v, this);
                        //长按保存图片
                        popupWindow.getController().getmPopupView().findViewById(R.id.save_with_qr).setVisibility(View.GONE);
                        popupWindow.showPopAtPatentDownNoBg(rootView.findViewById(R.id.root_layout));
                        NBSActionInstrumentation.onLongClickEventExit();
                        return true;
                    }
                });

                //点击事件
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((Activity) context).finish();
                            }
                        });
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                // The page root gets the same close action, so a tap outside the picture also
                // closes the preview.
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((Activity) context).finish();
                            }
                        });
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                ImageView qrcode = (ImageView) rootView.findViewById(R.id.qr_code);
                // qrCodeType 0 gives the bordered QR icon. Any other value gives the mini-program
                // icon with the background cleared.
                if (qrCodeType == 0) { //普通H5
                    qrcode.setImageResource(R.drawable.hhm_icon_qrcode);
                    qrcode.setBackgroundResource(R.drawable.img_border);
                } else { //小程序码
                    qrcode.setImageResource(R.drawable.hhm_icon_wxmini);
                    qrcode.setBackground(null);
                }

                // 产品信息
                List<SharePrdExperienceItemBean.RowsBean.RelateProductListBean> relateProductList = rowsBean.getRelateProductList();
                String prdId = null; //取第一个商品的skuId
                if (relateProductList.size() > 0) {
                    prdId = relateProductList.get(0).getSkuId();
                }

                // The loop stops at the first product whose skuId equals prdId, which is index 0
                // whenever that skuId is non-empty. Example: skuIds ["A", "B"] give prdId "A",
                // which matches at i = 0. With skuIds ["", "B"], prdId is empty, so no product
                // fields are filled.
                for (int i = 0; i < relateProductList.size(); i++) {
                    if (!TextUtils.isEmpty(prdId) && prdId.equals(relateProductList.get(i).getSkuId())) {
                        SharePrdExperienceItemBean.RowsBean.RelateProductListBean relateProductListBean = relateProductList.get(i);
                        ((TextView) rootView.findViewById(R.id.prd_name)).setText(relateProductListBean.getProductName());
                        LinearLayout tagsLayout = ((LinearLayout) rootView.findViewById(R.id.tags));
                        // Tags are built in code as one 10sp TextView per entry, with 4 px side
                        // and 2 px top and bottom padding, appended in list order.
                        for (int y = 0; y < relateProductListBean.getTagList().size(); y++) {
                            SharePrdExperienceItemBean.RowsBean.RelateProductListBean.TagListBean tagListBean = relateProductListBean.getTagList().get(y);
                            TextView tagView = new TextView(context);
                            tagView.setText(tagListBean.getTagName());
                            tagView.setTextSize(10);
                            tagView.setPadding(4, 2, 4, 2);
                            // A tag whose color string is empty or malformed keeps the default
                            // colors.
                            try {
                                tagView.setTextColor(Color.parseColor(tagListBean.getFontColor()));
                                tagView.setBackgroundColor(Color.parseColor(tagListBean.getTagColor()));
                            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                            tagsLayout.addView(tagView);
                        }

                        ((TextView) rootView.findViewById(R.id.cur_price)).setText(relateProductListBean.getGoodsPrice());
                        ((TextView) rootView.findViewById(R.id.origin_price)).setText(relateProductListBean.getSuggestPrice());
                        ((TextView) rootView.findViewById(R.id.origin_price)).getPaint().setStrikeThruText(true);
                        ((TextView) rootView.findViewById(R.id.commission)).setText(relateProductListBean.getCommission());

                        if (relateProductListBean.getIsGiftpack() == 1) { //字段值为1时不显示预估返现，保留占位区域
                            rootView.findViewById(R.id.commission_layout).setVisibility(View.INVISIBLE);
                        } else {
                            rootView.findViewById(R.id.commission_layout).setVisibility(View.VISIBLE);
                        }

                        ((TextView) rootView.findViewById(R.id.order_count)).setText(relateProductListBean.getOrderCnt() + "人已抢");
                        // Page 0 is cached only after a matching product has filled it. With an
                        // empty product list or an empty first skuId, it is inflated again each
                        // time the pager asks for it.
                        views.put(position, rootView);
                        break;
                    }

                }
            } else {
                // Pages after the first show only the picture, in a zoomable view, with no product
                // info or QR icon.
                rootView = LayoutInflater.from(context).inflate(R.layout.preview_image, null);

                ((TextView) rootView.findViewById(R.id.pindex)).setText((position + 1) + "/" + rowsBean.getPicList().size());
                ZoomableDraweeView imageView = (ZoomableDraweeView) rootView.findViewById(R.id.preview_image);
                imageView.setImageURL((String) rowsBean.getPicList().get(position));

                // 单击事件
                imageView.setOnClickListener(new ZoomableDraweeView.OnClickListener() {
                    @Override
                    public void onClick() {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((Activity) context).finish();
                            }
                        });
                    }
                });

                // 长按事件
                imageView.setOnLongClickListener(new ZoomableDraweeView.OnLongClickListener() {
                    @Override
                    public void onLongClick() {
                        if (qrVisibilityMode == 0) { //显示二维码
                            popupWindow.getController().getmPopupView().findViewById(R.id.save_with_qr).setVisibility(View.VISIBLE);
                        } else { //不显示二维码
                            popupWindow.getController().getmPopupView().findViewById(R.id.save_with_qr).setVisibility(View.GONE);
                        }
                        //长按保存图片
                        popupWindow.showPopAtPatentDownNoBg(rootView.findViewById(R.id.root_layout));
                    }
                });
                // Unlike page 0, these pages are always cached on their first build.
                views.put(position, rootView);
            }

        } else {
            rootView = views.get(position);
        }

        container.addView(rootView);
        return rootView;
    }

    /**
     * The page at index must already have been cached by instantiateItem, since views.get returns
     * null for any index that was never built.
     */
    public View getRootLayout(int index) {
        return views.get(index).findViewById(R.id.root_layout);
    }

    public void setListener(PreviewActionListener listener) {
        this.listener = listener;
    }

    /**
     * The host implements this to do the actual saving. saveWithQrCode is reached from the
     * save_with_qr button, and save from the save button.
     */
    public interface PreviewActionListener {
        void saveWithQrCode();

        void save();
    }

    /**
     * Wires the popup's three buttons. Each save button calls its listener method and then
     * dismisses the popup, while cancel only dismisses it.
     */
    @Override
    public void getChildView(View view, int layoutResId) {
        view.findViewById(R.id.save_with_qr).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                listener.saveWithQrCode();
                popupWindow.dismiss();
            }
        });

        view.findViewById(R.id.save).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // 保存图片
                listener.save();
                popupWindow.dismiss();
            }
        });

        view.findViewById(R.id.cancel).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                popupWindow.dismiss();
            }
        });
    }
}
