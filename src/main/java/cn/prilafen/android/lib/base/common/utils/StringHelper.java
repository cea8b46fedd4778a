package cn.prilafen.android.lib.base.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Amounts as shown to the user.
 */
public class StringHelper {

    /** The amount with two decimals; a text that is no number throws IllegalArgumentException. */
    public static String formatMoney(String money) {
        try {
            return new BigDecimal(money.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("not an amount: " + money, e);
        }
    }
}
