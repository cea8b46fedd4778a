/*
 * Tangram cell view for one product item. It loads the product image, shows the alias name and an
 * optional cashback line, and chooses an activity tag and price. The tag and price come from the
 * first matching case: group-buy, then a running seckill, then the plain price chosen by login
 * state. The price string is then set with its first character at 10dp. The cell handles clicks,
 * and unbinding does nothing.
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

public class PontosTwoProductListItem extends RelativeLayout implements ITangramViewLifeCycle {
    private ImageView productImage;
    private TextView titleView;
    private TextView priceView;
    private TextView cashbackView;
    private ImageView tagImage;

    public PontosTwoProductListItem(Context context) {
        super(context);
        initView();
    }

    public PontosTwoProductListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PontosTwoProductListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.bricks_v_product_two_item, this);
        titleView = (TextView) findViewById(R.id.bricks_v_product_title);
        productImage = (ImageView) findViewById(R.id.bricks_v_product_image);
        priceView = (TextView) findViewById(R.id.bricks_v_product_price);
        cashbackView = (TextView) findViewById(R.id.text_return_cash_tip);
        tagImage = (ImageView) findViewById(R.id.bricks_v_product_image_tag);
    }

    @Override
    public void cellInited(BaseCell cell) {
        setOnClickListener(cell);
    }

    @Override
    public void postBindView(BaseCell cell) {
        Glide.with(getContext())
                .load(cell.optStringParam("productImgUrl"))
                .into(productImage);
        // A new Glide load on each bind replaces any request still pending on productImage.
        titleView.setText(cell.optStringParam("productAliasName"));

        String cashbackAmount = cell.optStringParam("cashbackAmountTotal");
        if (TextUtils.isEmpty(cashbackAmount)) {
            // The cashback view becomes INVISIBLE, not GONE, so its space in the layout stays
            // reserved.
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
        // Order matters: group-buy wins when both flags are true. Seckill needs skProductState 2,
        // so a seckill product in state 1 shows no tag and the login-based price.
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
            // All three branches set tagImage's visibility, so a reused view drops any tag from
            // its previous product.
            tagImage.setVisibility(GONE);
            // Login state 1 shows vipPriceStr. Any other value shows salesPriceStr.
            money = LoginFacade.getLoginState() == 1 ? cell.optStringParam("vipPriceStr") : cell.optStringParam("salesPriceStr");
        }
        // The price passes through the pontos_money format string first, and the formatted result
        // gets the smaller first character.
        priceView.setText(buildPriceSpan(getResources().getString(R.string.pontos_money, money), 10));
    }


    /**
     * Empty or null input gives an empty builder. Otherwise, when the text has more than one
     * character, only character 0 gets a 10dp AbsoluteSizeSpan. For example, in a five-character
     * price string only the first character is resized.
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
