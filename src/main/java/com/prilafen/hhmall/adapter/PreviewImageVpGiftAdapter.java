/*
 * Pages a gift preview in which every page shows the same bitmap under a one-based index label,
 * and offers the three-button save popup, reporting choices to a GiftSaveActionListener.
 * notifyDataSetChanged records the current page count, so the getItemPosition calls that follow
 * answer POSITION_NONE once per page. The ViewPager then drops each page and builds it again
 * through instantiateItem on a refresh.
 */
package com.prilafen.hhmall.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.model.SuCaiListItemBean;
import com.prilafen.hhmall.wiget.CommonPopupWindow;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;

public class PreviewImageVpGiftAdapter extends BasePagerAdapter implements CommonPopupWindow.ViewInterface {
    GiftSaveActionListener listener;
    private Context context;
    private SuCaiListItemBean.RowsBean rowsBean;
    private CommonPopupWindow popupWindow;
    Bitmap bitmap;

    /**
     * Only subclasses can use this; it passes a page count of zero and leaves context, rowsBean
     * and popupWindow unset.
     */
    protected PreviewImageVpGiftAdapter(){
        super(0);
    }

    public PreviewImageVpGiftAdapter(Context context, SuCaiListItemBean.RowsBean rowsBean){
        super(rowsBean.getPicDtoList().size());
        this.context = context;
        this.rowsBean = rowsBean;
        popupWindow = new CommonPopupWindow.Builder(context)
                .setView(R.layout.view_popup_saveimage)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.popwin_liebiao_style)
                .setViewOnclickListener(this)
                .setOutsideTouchable(true)
                .create();
    }

    /**
     * Number of POSITION_NONE answers still owed since the last refresh. With 3 pages, the first
     * three getItemPosition calls return POSITION_NONE, and later calls fall back to the base
     * answer.
     */
    private int count;
    @Override
    public void notifyDataSetChanged() {
        // Set before super because the ViewPager queries getItemPosition for its current pages
        // while it handles the data change.
        count = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // 刷新时让每一页都重新创建
        if(count > 0) {
            count--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // A new view is inflated on every call with no caching, so a refresh really replaces each
        // page.
        View view = LayoutInflater.from(context).inflate(R.layout.preview_image_gift, null);
        TextView index = (TextView) view.findViewById(R.id.pindex);
        index.setText((position + 1) + "/" + rowsBean.getPicDtoList().size());
        ImageView previewImage = (ImageView) view.findViewById(R.id.preview_image);
        // Each page shows whatever the bitmap field holds when the page is created; a null bitmap
        // leaves the ImageView empty.
        previewImage.setImageBitmap(bitmap);

        container.addView(view);
        return view;
    }

    public void setListener(GiftSaveActionListener listener){
        this.listener = listener;
    }

    @Override
    public void getChildView(View view, int layoutResId) {
        // Each button runs its listener action and then dismisses the popup; setListener must have
        // been called first.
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

    public interface GiftSaveActionListener{
        void onSaveWithQr();
        void onSave();
    }
}
