/*
 * Shows a product as a title and an image inside a Tangram cell. Its cell becomes the click
 * listener. postBindView fills the view from the cell's "product" object, using "desc" for the
 * text and "img" for the picture address.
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

public class PontosHProduct extends RelativeLayout implements ITangramViewLifeCycle {

    private ImageView imageView;
    private TextView titleView;

    public PontosHProduct(Context context) {
        super(context);
        initView();
    }

    public PontosHProduct(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PontosHProduct(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.bricks_h_product_item, this);
        titleView = findViewById(R.id.bricks_h_product_title);
        imageView = findViewById(R.id.bricks_h_product_image);
    }


    @Override
    public void cellInited(BaseCell cell) {
        setOnClickListener(cell);
    }

    @Override
    public void postBindView(BaseCell cell) {
        // Without a product object the method returns before touching either child view, so a
        // recycled view keeps whatever title and image it showed before.
        JSONObject product = cell.optJsonObjectParam("product");
        if (product == null) {
            return;
        }
        titleView.setText(product.optString("desc"));
        // The image is loaded as given, with no empty-address check, unlike the image views above
        // that collapse on a missing address.
        Glide.with(getContext()).load(product.optString("img")).into(imageView);
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
