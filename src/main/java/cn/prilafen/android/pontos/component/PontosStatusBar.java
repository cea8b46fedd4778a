/*
 * Tangram cell view for a top area whose height comes from the cell's props and which can show an
 * image from the cell's data. postBindView sets the height first and then, when there is an
 * imgUrl, starts two Glide loads of the same URL. One load draws the picture into brickImage. The
 * other samples a single pixel of the bitmap into the public dominantColor. hasImageUrl records
 * whether the last bind had an image URL, and postUnBindView clears the shown picture but leaves
 * both public fields as they are.
 */
package cn.prilafen.android.pontos.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.pontos.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tmall.wireless.tangram.dataparser.concrete.Style;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;
import com.density.DensityHelper;
import com.util.StringUtil;

import org.json.JSONObject;

public class PontosStatusBar extends LinearLayout implements ITangramViewLifeCycle {
    private View statusBarView;
    private ImageView brickImage;
    public boolean hasImageUrl = false; // 标识是否有顶部图片参数
    /**
     * Set later by the image callback, not during postBindView. If loading or sampling fails it
     * keeps its earlier value. It always has eight hex digits, so 0x0F336699 gives "#0f336699".
     */
    public String dominantColor;
    private BaseCell cell;

    public PontosStatusBar(Context context) {
        super(context);
        initView();
    }

    public PontosStatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PontosStatusBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * Every constructor calls this, so both child views are found before any Tangram callback
     * runs.
     */
    private void initView() {
        inflate(getContext(), R.layout.pontos_status_bar,this);
        statusBarView = (View) findViewById(R.id.v_status_bar);
        brickImage = (ImageView) findViewById(R.id.bricks_image);
    }

    @Override
    public void cellInited(BaseCell cell) {
        this.cell = cell;
    }

    @Override
    public void postBindView(BaseCell cell) {
        //数据
        JSONObject data = cell.optJsonObjectParam("data");
        //布局控制属性
        JSONObject props = cell.optJsonObjectParam("props");
        // Without props the height is set as for an unset bottomAreaHeight and no image is shown.
        if (props == null) {
            hasImageUrl = false;
            ViewGroup.LayoutParams emptyParams = getLayoutParams();
            emptyParams.height = Style.parseSize("", 0) + BaseConfig.getScreenType();
            this.setLayoutParams(emptyParams);
            return;
        }
        //设置高度:
        final int bottomHeight = Style.parseSize(props.optString("bottomAreaHeight"), 0) + BaseConfig.getScreenType();
        // bottomHeight is the parsed bottomAreaHeight (0 when it gives no size) plus
        // BaseConfig.getScreenType(). It is final because the image callback below uses it to work
        // out the cutout.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = bottomHeight;
        this.setLayoutParams(layoutParams);
        //设置图片
        if (data != null && !StringUtil.isEmpty(data.optString("imgUrl"))) {
            // The sampling request goes to a SimpleTarget and is separate from the display request
            // below, so its callback runs after postBindView has returned.
            hasImageUrl = true;
            final String imgUrl = data.optString("imgUrl");
            Glide.with(getContext())
                    .asBitmap()
                    .load(imgUrl)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            //计算图片显示部分高度,处理缩放 : imageViewHeight = 图片真实高度 * 屏幕宽度 / 图片真实宽度
                            int imageUrlHeight = DensityHelper.dpToPx(750.0) * resource.getHeight() / resource.getWidth();
                            //裁切出过度色块在图片上的位置高度
                            int cutout = Math.max(0, imageUrlHeight - bottomHeight);
                            // Integer example: if dpToPx(750.0) is 1500 and the bitmap is 750 by
                            // 1000, imageUrlHeight = 1500 * 1000 / 750 = 2000. With bottomHeight
                            // 1800 the cutout is 200, and with bottomHeight 2200 Math.max makes it
                            // 0.
                            LogUtils.debug("pontos_status_bar", "cut out:" + cutout);

                            try {
                                //取色位置:横向按750px宽度比例换算,纵向在状态栏与44高度之下,加上裁切偏移,按图片实际高度换算
                                int w = 686 * resource.getWidth() / 750;
                                // w takes 686 out of every 750 bitmap columns, so a 750-wide
                                // bitmap gives 686 and a 1500-wide one gives 1372. h maps a
                                // display-scale height back to bitmap rows: with the numbers above
                                // and BaseConfig.getScreenType() plus dpToPx(44.0) equal to 300, h
                                // = (300 + 200) * 1000 / 2000 = 250.
                                int h = ((BaseConfig.getScreenType() + DensityHelper.dpToPx(44.0) + cutout) * resource.getHeight() / imageUrlHeight);
                                LogUtils.debug("pontos_status_bar", "widht:" + w + ";height:" + h);
                                int color = resource.getPixel(w, h);
                                dominantColor = String.format("#%08x", color);
                                LogUtils.debug("pontos_status_bar", "color:" + dominantColor);
                            } catch (Exception e) {
                            }
                        }
                    });
            Glide.with(getContext())
                    .load(imgUrl).into(brickImage);
        } else {
            // Resetting the flag on a rebind without imgUrl stops a recycled view from reporting
            // the previous cell's image. brickImage itself is cleared only in postUnBindView.
            hasImageUrl = false;
        }
    }

    @Override
    public void postUnBindView(BaseCell cell) {
        // Cancels a pending load and clears the image so a recycled view does not show the last
        // cell's picture. hasImageUrl and dominantColor are kept. The application's Glide is used
        // because unbinding also runs while the activity is destroyed.
        Glide.with(getContext().getApplicationContext()).clear(brickImage);
        brickImage.setImageBitmap(null);
    }
}
