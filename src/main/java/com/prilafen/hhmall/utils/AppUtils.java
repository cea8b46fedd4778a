/*
 * Static helpers for unit conversion, tab spacing through reflection, package and screen queries,
 * Luhn card-number checks, and number formatting and masking for display. The methods do not
 * depend on each other. The only shared state is the timestamp used by isFastClick, which
 * throttles taps for all callers together.
 */
package com.prilafen.hhmall.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.lang.reflect.Field;
import java.text.DecimalFormat;

/**
 * Android 工具类
 */

public class AppUtils {
    public static String dateFormat = "yyyy-MM-dd HH:mm:ss";
    /**
     * 将dp转化为px
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest value: at density
        // 2.75, 10dp gives 27.5 + 0.5 = 28px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 将px转化为dp
     */
    public static int pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The same rounding in reverse: 28px at density 2.75 is 10.18, which gives 10dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 设置TabLayout的间距
     */
    public static void setTabMargins(TabLayout tabLayout, int leftDip, int rightDip) {
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            // The field is looked up by name on the runtime class of tabLayout and holds the
            // LinearLayout that contains the tab views.
            tabStrip = tabLayoutClass.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabLayout);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Converts with the system display metrics and truncates, whereas dpToPx rounds.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);

            // Each tab gets width 0 and weight 1, so the tabs share the strip's width equally
            // inside the given side margins; the padding reset above removes each tab's own inset.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    /**
     * Returns the application's version name, which is specified by the
     * "android:versionName" attribute inside of the "<manifest>" tag located in the
     * application's AndroidManifest.xml file.
     *
     * @param activity An activity in the application to pull the version name from.
     * @return The application's version name as a String.
     */
    public static String getVersionName(Activity activity) {
        PackageManager packageManager = activity.getPackageManager();
        PackageInfo info = null;
        try {
            // Flag 0 asks only for basic package info, which is enough for versionName.
            info = packageManager.getPackageInfo(activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info.versionName;
    }

    /**
     * 测量view的宽度和高度
     *
     * @param child
     */
    public static void measureView(View child) {
        // UNSPECIFIED with size 0 lets the view report the size it wants; read the result
        // afterwards from getMeasuredWidth and getMeasuredHeight.
        int matchParentMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED);
        int wrapContentMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED);
        child.measure(matchParentMeasureSpec, wrapContentMeasureSpec);
    }




    /**
     * 获取手机屏幕宽度
     *
     * @param activity
     * @return
     */
    public static int getScreenWidth(Context activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取手机屏幕高度
     *
     * @param activity
     * @return
     */
    public static int getScreenHeight(Context activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * luhn算法，校验银行卡号是否有效
     * @param cardNo
     * @return
     */
    public static boolean isValidLuhn(String cardNo) {

        final String digits = cardNo;
        final int length = digits.length();
        // The check digit is computed from every character except the last and then compared with
        // the last; for example, 7992739871 yields 3, so 79927398713 is valid.
        final char check = calculateLuhnCheckDigit(digits.substring(0, length -1));

        // 'N' marks input the calculator rejects, such as a non-digit or an empty body.
        if(check == 'N') {
            return false;
        }

        return cardNo.charAt(cardNo.length() - 1) == check;
    }

    private static char calculateLuhnCheckDigit(final String digits) {

        //Check for invalid values
        if(digits == null || digits.trim().length() == 0 || !digits.matches("\\d+")) {
            return 'N';
        }

        final char[] charArray = digits.trim().toCharArray();
        int sum = 0;
        int digit;
        // Counting from the rightmost digit of the body, every second digit is doubled, starting
        // with that rightmost one, because the check digit that follows it is not part of the
        // input.
        boolean even = true;

        //Process digits
        for(int i = charArray.length - 1; i >= 0; i--, even = !even) {
            digit = charArray[i] - '0';
            if(even) {
                digit *= 2;
                // Sums the digits of the doubled value: 8 doubled is 16, which gives 1 + 6 = 7.
                digit = (digit / 10) + (digit % 10);
            }
            sum += digit;
        }

        //Calculate check digit
        digit = sum % 10;
        // The check digit brings the total up to a multiple of ten: a sum of 67 gives 10 - 7 = 3,
        // and a sum ending in 0 gives '0'.
        return (digit == 0)? '0' : (char) ((10 - digit) + '0');
    }

    /**
     * 将数字保留2位小数，并转成字符串
     * @param value
     * @return
     */
    public static String formatDecimal(String value) {
        double d = 0;
        try {
            d = Double.parseDouble(value);
            // "#.##" keeps at most two decimals and drops trailing zeros, so 3.14159 becomes 3.14
            // and 2.50 becomes 2.5.
            DecimalFormat decimalFormat = new DecimalFormat("#.##");
            value = decimalFormat.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unparsable input, including null, is returned as given.
        return value;
    }

    /**
     * 手机号码屏蔽中间数字
     * @param phone
     * @return
     */

    public static String maskPhone(String phone){
        // Null, blank or shorter input becomes an empty string.
        if(StringUtils.isBlank(phone) || phone.length() < 11)
            return "";
        // Keeps the first three and the eighth to eleventh characters, so 12345678901 becomes 123
        // **** 8901; anything after the eleventh character is dropped.
        return phone.substring(0, 3) + " **** " + phone.substring(7, 11);
    }


    /**
     * 身份证屏蔽中间数字
     * @param IdCard
     * @return
     */
    public static String maskIdCard(String IdCard){
        if(StringUtils.isBlank(IdCard) || IdCard.length() < 18)
            return "";
        // Keeps the first six characters and characters 15 to 18, so 123456789012345678 becomes
        // 123456 ****** 5678.
        return IdCard.substring(0, 6) + " ****** " + IdCard.substring(14, 18);
    }


    // 两次点击按钮之间的点击间隔不能少于2300毫秒
    private static final int MIN_CLICK_DELAY_TIME = 2300;
    /**
     * Time of the last accepted click, shared by all callers; it starts at 0, so the first call
     * passes.
     */
    private static long lastClickTime;
    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        long delayTime = currentTime - lastClickTime;
        // Returns true only when at least 2300 ms have passed since the last accepted click; a
        // rejected click does not move the timestamp, so rapid taps cannot extend the wait.
        if (delayTime < MIN_CLICK_DELAY_TIME) {
            return false;
        }
        lastClickTime = currentTime;
        return true;
    }

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 格式化"万"单位
     *
     * @return
     */
    public static String formatWan(final int readCount) {
        if (10000 > readCount) {
            return String.valueOf(readCount);
        }
        // Counts whole thousands, then puts a dot before the last digit. For example, 12345
        // gives 12, then "1.2万". Values below 10000, including negatives, are returned as plain
        // numbers.
        StringBuilder sb = new StringBuilder(String.valueOf(readCount / 1000));
        // The division truncates, so 19999 gives 19 and then 1.9万, not 2.0万.
        sb.insert(sb.length() - 1, ".");
        return sb.append("万").toString();
    }






    /** Whether the app with this package is installed (the lib's check). */
    public static boolean isAppInstalled(Context context, String packageName) {
        // Delegates to the base library's AppUtils of the same name; the fully qualified name
        // keeps it apart from this class.
        return cn.prilafen.android.lib.base.common.util.AppUtils.isAppInstalled(context, packageName);
    }
}
