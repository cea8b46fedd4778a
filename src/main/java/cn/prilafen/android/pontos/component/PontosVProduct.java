/*
 * Tangram cell view showing a product's title and image, both read from the cell's "product" JSON
 * object. desc becomes the text and img is the picture loaded by Glide. The cell is the click
 * listener, and unbinding does nothing.
 */
package cn.prilafen.android.pontos.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilafen.android.pontos.R;

import com.bumptech.glide.Glide;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import org.json.JSONObject;

public class PontosVProduct extends RelativeLayout implements ITangramViewLifeCycle {
    private TextView titleView;
    private ImageView productImage;

    public PontosVProduct(Context context) {
        super(context);
        initView();
    }

    public PontosVProduct(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PontosVProduct(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.bricks_v_product_item, this);
        titleView = (TextView) findViewById(R.id.bricks_v_product_title);
        productImage = (ImageView) findViewById(R.id.bricks_v_product_image);
    }

    @Override
    public void cellInited(BaseCell cell) {
        setOnClickListener(cell);
    }

    @Override
    public void postBindView(BaseCell cell) {
        //数据绑定
        JSONObject itemData = cell.optJsonObjectParam("product");
        // Without a product object the method returns before touching the views, so they keep
        // whatever an earlier bind showed.
        if (itemData == null) {
            return;
        }
        // optString returns an empty string for a missing key, so a product without desc shows
        // empty text.
        titleView.setText(itemData.optString("desc"));
        Glide.with(getContext())
                .load(itemData.optString("img"))
                .into(productImage);
    }

    @Override
    public void postUnBindView(BaseCell cell) {
    }
}
