/*
 * Tangram cell view for one product item. It shows an image, the alias name, an optional cashback
 * line, an activity tag and a price. postBindView picks the tag and price field from the cell's
 * activity flags and the login state. It then formats the price so its first character is drawn at
 * a fixed smaller size. The cell handles clicks through cellInited, and unbinding does nothing.
 */
package cn.prilafen.android.pontos.component;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilafen.android.lib.base.common.util.AppUtils;
import cn.prilafen.android.lib.base.login.LoginFacade;
import cn.prilafen.android.pontos.R;

import com.bumptech.glide.Glide;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

public class PontosThreeProductListItem extends RelativeLayout implements ITangramViewLifeCycle {
    private ImageView productImage;
    private TextView titleView;
    private TextView priceView;
    private TextView cashbackView;
    private ImageView tagImage;
    private ImageView soldOutImage;

    public PontosThreeProductListItem(Context context) {
        super(context);
        initView();
    }

    public PontosThreeProductListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PontosThreeProductListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.bricks_v_product_three_item, this);
        titleView = (TextView) findViewById(R.id.bricks_v_product_title);
        productImage = (ImageView) findViewById(R.id.bricks_v_product_image);
        tagImage = (ImageView) findViewById(R.id.bricks_v_product_image_tag);//标签,秒杀,团购
        soldOutImage = (ImageView) findViewById(R.id.pontos_sold_out); //产品售罄
        priceView = (TextView) findViewById(R.id.bricks_v_product_price);
        cashbackView = (TextView) findViewById(R.id.text_return_cash_tip);
    }

    @Override
    public void cellInited(BaseCell cell) {
        setOnClickListener(cell);
    }

    @Override
    public void postBindView(BaseCell cell) {
        //数据绑定
        Glide.with(getContext())
                .load(cell.optStringParam("productImgUrl"))
                .into(productImage);
        // Each bind starts a new Glide load into productImage, which replaces any earlier request
        // on that view.
        titleView.setText(cell.optStringParam("productAliasName"));

        //返现
        String cashbackAmount = cell.optStringParam("cashbackAmountTotal");
        if (TextUtils.isEmpty(cashbackAmount)) {
            // INVISIBLE, unlike GONE, keeps the cashback line's space in the layout when there is
            // no amount.
            cashbackView.setVisibility(INVISIBLE);
        } else {
            cashbackView.setVisibility(VISIBLE);
            cashbackView.setText(getContext().getString(R.string.pontos_return_cash, cashbackAmount));
        }
        String money;
        //图标以及价格
        String seniorActivityType = cell.optStringParam("seniorActivityType");
        boolean gpProduct = cell.optBoolParam("gpProduct");
        boolean skProduct = cell.optBoolParam("skProduct");
        int skProductState = cell.optIntParam("skProductState");
        // Group-buy is checked first: a cell with both gpProduct and skProduct true shows the
        // group tag and gpsPriceStr. The seckill case applies only while skProductState is 2. In
        // any other state a seckill product falls through to the plain branch.
        if ("GPPRODUCT".equals(seniorActivityType) || gpProduct) {
            tagImage.setImageResource(R.drawable.pontos_group_tag);
            tagImage.setVisibility(VISIBLE);
            money = cell.optStringParam("gpsPriceStr");
        } else if (("SKPRODUCT".equals(seniorActivityType) || skProduct) &&
                skProductState == 2 //进行中秒杀
                ) {
            tagImage.setImageResource(R.drawable.pontos_second_kill_tag);
            tagImage.setVisibility(VISIBLE);
            money = cell.optStringParam("secKillPrice");
        } else {
            // Every branch sets tagImage's visibility, so a recycled view never keeps a tag from
            // an earlier product.
            tagImage.setVisibility(GONE);
            //普卡展示销售价,其他用户展示vip价格
            money = LoginFacade.getLoginState() == 1 ? cell.optStringParam("vipPriceStr") : cell.optStringParam("salesPriceStr");
        }
        // The chosen price string is formatted by the pontos_money resource before buildPriceSpan
        // shrinks its first character to 10dp.
        priceView.setText(buildPriceSpan(getResources().getString(R.string.pontos_money, money), 10));
    }


    /**
     * Returns an empty builder for null or empty input. For two or more characters, an
     * AbsoluteSizeSpan of 10dp (converted to pixels) covers index 0 only. For a four-character
     * result, character 0 is resized and characters 1 to 3 keep the TextView's size. A
     * one-character string gets no span.
     */
    private SpannableStringBuilder buildPriceSpan(String array, int unit_sizeDp) {
        SpannableStringBuilder priceBuilder = new SpannableStringBuilder();
        if (TextUtils.isEmpty(array)) {
            return priceBuilder;
        }
        priceBuilder.append(array);
        if (array.length() > 1) {
            priceBuilder.setSpan(new AbsoluteSizeSpan(AppUtils.dp2px(getContext(), unit_sizeDp)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return priceBuilder;
    }

    @Override
    public void postUnBindView(BaseCell cell) {
    }
}
