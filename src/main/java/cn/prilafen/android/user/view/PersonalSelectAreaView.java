package cn.prilafen.android.user.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import cn.prilafen.android.lib.base.ui.looppicker.LoopItem;

/**
 * Shows the province, city and district chosen; a tap asks the listener to let the user choose
 * them.
 */
public class PersonalSelectAreaView extends AppCompatTextView implements View.OnClickListener {
    private LoopItem mProvice;
    private LoopItem mCity;
    private LoopItem mDistrict;
    private ItemOnClickListener listener;

    public interface ItemOnClickListener {
        void onItemClick(LoopItem province, LoopItem city, LoopItem district);
    }

    public PersonalSelectAreaView(Context context) {
        this(context, null);
    }

    public PersonalSelectAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setOnItemSelectListener(ItemOnClickListener listener) {
        this.listener = listener;
    }

    public LoopItem getmProvice() {
        return mProvice;
    }

    public void setmProvice(LoopItem provice) {
        mProvice = provice;
    }

    public LoopItem getmCity() {
        return mCity;
    }

    public void setmCity(LoopItem city) {
        mCity = city;
    }

    public LoopItem getmDistrict() {
        return mDistrict;
    }

    public void setmDistrict(LoopItem district) {
        mDistrict = district;
    }

    /**
     * Shows the names set, the city left out when it repeats the province.
     */
    public void updateValue() {
        StringBuilder text = new StringBuilder();
        String province = nameOf(mProvice);
        String city = nameOf(mCity);
        text.append(province);
        if (!city.equals(province)) {
            text.append(text.length() > 0 && city.length() > 0 ? " " : "").append(city);
        }
        String district = nameOf(mDistrict);
        text.append(text.length() > 0 && district.length() > 0 ? " " : "").append(district);
        setText(text);
    }

    private static String nameOf(LoopItem item) {
        return item == null || item.label == null ? "" : item.label;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick(mProvice, mCity, mDistrict);
        }
    }
}
