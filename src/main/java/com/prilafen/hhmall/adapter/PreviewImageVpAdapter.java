/*
 * Builds the pages of a swipeable image preview for one material entry, choosing a product layout
 * or a zoomable material layout by each picture's type. Each page is inflated once and kept in a
 * SparseArray keyed by position, so a later instantiateItem call reuses the stored view instead of
 * rebuilding it. One popup with save options is created in the constructor and shared by all
 * pages. Long-pressing a page shows the popup, and its buttons forward to the SaveActionListener
 * given through setListener. Tapping an image or a product page finishes the hosting Activity, so
 * the context must be an Activity.
 */
package com.prilafen.hhmall.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.model.SuCaiListItemBean;
import com.prilafen.hhmall.wiget.CommonPopupWindow;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;
import com.prilafen.hhmall.wiget.image.BFImageView;
import com.prilafen.hhmall.wiget.image.ZoomableDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class PreviewImageVpAdapter extends BasePagerAdapter implements CommonPopupWindow.ViewInterface {
    /**
     * Receives the popup's save choices; the button handlers in getChildView call it directly, so
     * setListener must run before a save button is tapped.
     */
    SaveActionListener listener;
    private Context context;
    private SuCaiListItemBean.RowsBean rowsBean;
    private CommonPopupWindow popupWindow;
    private int qrType;//0 时显示 hhm_icon_qrcode，否则显示 hhm_icon_wxmini
    private int sourceType;
    private int saveWithQrMode;//0 时长按素材图可选择带二维码保存
    /**
     * Page views by position, filled in instantiateItem and read back there and by getRootLayout.
     */
    private SparseArray<View> views = new SparseArray<>();

    /**
     * The page count given to the base class is the picture list size at construction, so rowsBean
     * must already hold a non-null picture list.
     */
    public PreviewImageVpAdapter(Context context, SuCaiListItemBean.RowsBean rowsBean, int sourceType, int qrType, int saveWithQrMode){
        super(rowsBean.getPicDtoList().size());
        this.context = context;
        this.rowsBean = rowsBean;
        this.sourceType = sourceType;
        this.qrType = qrType;
        this.saveWithQrMode = saveWithQrMode;
        // This single popup serves every page, so each long-press sets the save_with_qr row's
        // visibility again before showing it; the row reflects whichever page was pressed last.
        popupWindow = new CommonPopupWindow.Builder(context)
                .setView(R.layout.view_popup_saveimage)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                //设置进出动画
                .setAnimationStyle(R.style.popwin_liebiao_style)
                //设置ViewOnClickListener
                .setViewOnclickListener(this)
                //设置外部是否可以点击
                .setOutsideTouchable(true)
                .create();
    }

    /**
     * Returns the stored view for the position if there is one; otherwise it inflates a page by
     * picture type, where 0 gives the product layout and any other value the material layout. In
     * both cases the view is added to the container and also returned as the page's key object.
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = views.get(position);
        if (view == null){
            if (rowsBean.getPicDtoList().get(position).getType() == 0) {//商品图
                view = LayoutInflater.from(context).inflate(R.layout.preview_image_product, null);
                // Final copy so the long-press listener can find this page's root_layout as the
                // popup anchor.
                final View rootView = view;
                TextView index = (TextView) view.findViewById(R.id.pindex);
                // The index label is one-based, so position 0 of 5 pictures reads "1/5".
                index.setText((position + 1) + "/" + rowsBean.getPicDtoList().size());
                BFImageView previewImage = (BFImageView) view.findViewById(R.id.preview_image);
                previewImage.setImageURL(rowsBean.getPicDtoList().get(position).getUrl());
                previewImage.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        NBSActionInstrumentation.onLongClickEventEnter(v, this);
                        popupWindow.getController().getmPopupView().findViewById(R.id.save_with_qr).setVisibility(View.GONE);//商品图直接保存
                        // The popup is anchored to this page's root_layout rather than to the
                        // pressed image.
                        popupWindow.showPopAtPatentDownNoBg(rootView.findViewById(R.id.root_layout));
                        NBSActionInstrumentation.onLongClickEventExit();
                        return true;
                    }
                });
                // Tapping the image closes the preview by finishing the Activity; click callbacks
                // already run on the UI thread, where runOnUiThread executes the Runnable at once.
                previewImage.setOnClickListener(new View.OnClickListener() {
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
                // The whole page also finishes on tap, so touches outside the image close the
                // preview too.
                view.setOnClickListener(new View.OnClickListener() {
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
                ImageView qrCode = (ImageView) view.findViewById(R.id.qr_code);
                if (qrType == 0){
                    qrCode.setImageResource(R.drawable.hhm_icon_qrcode);
                    qrCode.setBackgroundResource(R.drawable.img_border);
                }else{
                    qrCode.setImageResource(R.drawable.hhm_icon_wxmini);
                    qrCode.setBackground(null);
                }
                // The picture's skuId is compared with each product in list order; equals is
                // called on skuId, so it must be non-null.
                String skuId = rowsBean.getPicDtoList().get(position).getSkuId();
                int count = rowsBean.getProductList().size();
                for (int i = 0; i < count; i ++){
                    SuCaiListItemBean.RowsBean.ProductListBean productListBean = rowsBean.getProductList().get(i);
                    if (skuId.equals(productListBean.getSkuId())){
                        ((TextView) view.findViewById(R.id.prd_name)).setText(productListBean.getProductName());

                        // Tags are appended to this container, and a stored page is never rebuilt,
                        // so tags are added only once per position.
                        LinearLayout tagWrapper = (LinearLayout) view.findViewById(R.id.tags);
                        // A tag whose color string is empty or malformed keeps the default colors.
                        for (int j = 0; j < productListBean.getTagList().size(); j ++){
                            SuCaiListItemBean.RowsBean.ProductListBean.TagListBean tagItem = productListBean.getTagList().get(j);
                            TextView textView = new TextView(context);
                            textView.setText(tagItem.getTagName());
                            // setTextSize(float) is in sp, while setPadding takes raw pixels.
                            textView.setTextSize(10);
                            textView.setPadding(4, 2, 4, 2);
                            // Both colors share one try block, so if the font color fails to
                            // parse, the background color is skipped as well.
                            try {
                                textView.setTextColor(Color.parseColor(tagItem.getFontColor()));
                                textView.setBackgroundColor(Color.parseColor(tagItem.getTagColor()));
                            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                            tagWrapper.addView(textView);
                        }

                        ((TextView) view.findViewById(R.id.cur_price)).setText(productListBean.getGoodsPrice());
                        ((TextView) view.findViewById(R.id.origin_price)).setText(productListBean.getSuggestPrice());
                        ((TextView) view.findViewById(R.id.origin_price)).getPaint().setStrikeThruText(true);
                        ((TextView) view.findViewById(R.id.commission)).setText(productListBean.getCommission());
                        ((TextView) view.findViewById(R.id.order_count)).setText(productListBean.getOrderCnt());
                        // 只有匹配到商品时才缓存该页
                        views.put(position, view);
                        // Stops at the first matching product, so later products with the same
                        // skuId are ignored.
                        break;
                    }
                }
            }else {//素材图
                // Material pages use a zoomable view whose click and long-click listeners take no
                // View argument.
                view = LayoutInflater.from(context).inflate(R.layout.preview_image, null);
                final View rootView = view;
                TextView index = (TextView) view.findViewById(R.id.pindex);
                index.setText((position + 1) + "/" + rowsBean.getPicDtoList().size());
                ZoomableDraweeView previewImage = (ZoomableDraweeView) view.findViewById(R.id.preview_image);
                previewImage.setImageURL(rowsBean.getPicDtoList().get(position).getUrl());
                previewImage.setOnClickListener(new ZoomableDraweeView.OnClickListener() {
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
                previewImage.setOnLongClickListener(new ZoomableDraweeView.OnLongClickListener() {
                    @Override
                    public void onLongClick() {
                        // saveWithQrMode 0 shows the QR save option and any other value hides it.
                        // It must be set on every long-press because product pages hide the same
                        // shared row.
                        if (saveWithQrMode == 0) {
                            popupWindow.getController().getmPopupView().findViewById(R.id.save_with_qr).setVisibility(View.VISIBLE);
                        }else{
                            popupWindow.getController().getmPopupView().findViewById(R.id.save_with_qr).setVisibility(View.GONE);
                        }
                        popupWindow.showPopAtPatentDownNoBg(rootView.findViewById(R.id.root_layout));
                    }
                });
                // Material pages are stored unconditionally, so a material page is inflated at
                // most once per position.
                views.put(position, view);
            }
        }else {
            view = views.get(position);
        }
        // This runs for stored views too, so a stored view must have been removed from its
        // previous parent before it is instantiated again, or addView throws.
        container.addView(view);

        return view;
    }

    /**
     * Only positions already stored have an entry; for any other position views.get returns null,
     * so callers must pass a page that was built and stored.
     */
    public View getRootLayout(int position){
        return views.get(position).findViewById(R.id.root_layout);
    }

    public void setListener(SaveActionListener listener){
        this.listener = listener;
    }

    /**
     * Wires the popup's three buttons; this adapter is registered on the builder through
     * setViewOnclickListener(this). Each save action runs before the popup is dismissed.
     */
    @Override
    public void getChildView(View view, int layoutResId) {
        view.findViewById(R.id.save_with_qr).setOnClickListener(new OnNoDoubleClickListener(){

            @Override
            public void onNoDoubleClick(View v) {
                listener.onSaveWithQr();
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.save).setOnClickListener(new OnNoDoubleClickListener(){

            @Override
            public void onNoDoubleClick(View v) {
                listener.onSave();
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new OnNoDoubleClickListener(){

            @Override
            public void onNoDoubleClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * The host implements this to perform the actual save: onSaveWithQr is called from the
     * save_with_qr button and onSave from the save button.
     */
    public interface SaveActionListener{
        void onSaveWithQr();
        void onSave();
    }
}
