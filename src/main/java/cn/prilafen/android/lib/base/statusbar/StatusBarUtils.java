/*
 * Sets the status bar color and icon darkness through whichever hooks exist at runtime. The static
 * block looks up an Activity setStatusBarDarkIcon method taking an int, one taking a boolean, the
 * LayoutParams statusBarColor field and the light-status-bar flag. Any that are missing stay null
 * or 0. applyStatusBarColor tries the int method first. Next it tries the color field together
 * with light mode. Last it sets light mode alone. Reflection failures are swallowed, so every
 * method returns quietly when a hook is missing.
 */
package cn.prilafen.android.lib.base.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StatusBarUtils {
    private static Method setDarkIconIntMethod;
    private static Method setDarkIconBoolMethod;
    private static Field statusBarColorField;
    private static int lightStatusBarFlag;

    static {
        // Each lookup has its own try block, so a missing member does not stop the later lookups.
        try {
            setDarkIconIntMethod = Activity.class.getMethod("setStatusBarDarkIcon", Integer.TYPE);
        } catch (NoSuchMethodException ignored) {
        }
        try {
            setDarkIconBoolMethod = Activity.class.getMethod("setStatusBarDarkIcon", Boolean.TYPE);
        } catch (NoSuchMethodException ignored) {
        }

        try {
            statusBarColorField = WindowManager.LayoutParams.class.getField("statusBarColor");
        } catch (NoSuchFieldException ignored) {
        }

        try {
            // If the field is missing the flag stays 0. Setting or clearing it in
            // setSystemUiLightStatusBar then leaves the visibility bits unchanged.
            lightStatusBarFlag = View.class.getField("SYSTEM_UI_FLAG_LIGHT_STATUS_BAR")
                    .getInt(null);
        } catch (NoSuchFieldException ignored) {
        } catch (IllegalAccessException ignored) {
        }
    }

    public static int getBrightness(int color) {
        // The weights 38+75+15 add up to 128, and >>7 divides by 128, so the result stays in
        // 0..255. White gives 255; RGB (100,150,50) gives (3800+11250+750)>>7 = 123.
        return (Color.red(color) * 38 + Color.green(color) * 75 + 15 * Color.blue(color)) >> 7;
    }

    public static boolean isColorDark(int color, int threshold) {
        return getBrightness(color) < threshold;
    }

    /**
     * Applies a status bar color.
     */
    public static void applyStatusBarColor(Activity activity, int paramInt) {
        // When the activity has the int setStatusBarDarkIcon method, the color is passed to it and
        // nothing else is done.
        if (setDarkIconIntMethod != null) {
            try {
                setDarkIconIntMethod.invoke(activity, paramInt);
            } catch (IllegalAccessException ignored) {
            } catch (InvocationTargetException ignored) {
            }
            return;
        }
        // Colors with brightness under 50 count as dark, e.g. black (0) is dark and 123 is not.
        boolean showDarkColor = isColorDark(paramInt, 50);
        if (statusBarColorField != null) {
            // With the color field present, the window light-mode route is allowed only when the
            // color is dark. The color is then written to the window.
            setLightModeCompat(activity, showDarkColor, showDarkColor);
            setWindowStatusBarColor(activity.getWindow(), paramInt);
            return;
        }

        // Without the color field, only the icon mode is set, and the window route is always
        // allowed.
        setStatusBarLightMode(activity, showDarkColor);
    }

    public static void setWindowStatusBarColor(Window paramWindow, int paramInt) {
        try {
            setStatusBarColorField(paramWindow, paramInt);
            // Above API 22 the light-status-bar flag is always set here, whatever the color. Any
            // exception is ignored.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                View localView = paramWindow.getDecorView();
                setSystemUiLightStatusBar(localView, true);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * @param activity      Activity
     * @param showDarkColor 是否使用深色状态栏图标
     */
    public static void setStatusBarLightMode(Activity activity, boolean showDarkColor) {
        setLightModeCompat(activity, showDarkColor, true);
    }

    /**
     * Reads the int constant named paramString, then sets or clears those bits in the meizuFlags
     * field. `i ^ 0xFFFFFFFF` is the bitwise complement, so the AND clears only those bits.
     * Returns true only when the stored value actually changed. Any error returns false.
     */
    private static boolean setMeizuFlag(WindowManager.LayoutParams localLayoutParams, String paramString,
            boolean paramBoolean) {
        try {
            Field localField1 = localLayoutParams.getClass().getDeclaredField(paramString);
            localField1.setAccessible(true);
            int i = localField1.getInt(localLayoutParams);
            Field localField2 = localLayoutParams.getClass().getDeclaredField("meizuFlags");
            localField2.setAccessible(true);
            int j = localField2.getInt(localLayoutParams);
            if (paramBoolean) {
                j |= i;
            } else {
                j &= (i ^ 0xFFFFFFFF);
            }
            if (j != localField2.getInt(localLayoutParams)) {
                localField2.setInt(localLayoutParams, j);
                return true;
            }

        } catch (Throwable localThrowable) {
            return false;
        }
        return false;
    }

    private static void setSystemUiLightStatusBar(View localView, boolean paramBoolean) {
        // Sets or clears the flag bits and writes the visibility back only when it changed.
        int i = localView.getSystemUiVisibility();
        if (paramBoolean) {
            i |= lightStatusBarFlag;
        } else {
            i &= (lightStatusBarFlag ^ 0xFFFFFFFF);
        }
        if (i != localView.getSystemUiVisibility()) {
            localView.setSystemUiVisibility(i);
        }
    }

    private static void setStatusBarColorField(Window paramWindow, int paramInt) {
        WindowManager.LayoutParams localLayoutParams = paramWindow.getAttributes();
        if (statusBarColorField != null) {
            try {
                // Writes and reapplies the attributes only when the stored color differs. Nothing
                // happens if the field was not found.
                if (statusBarColorField.getInt(localLayoutParams) != paramInt) {
                    statusBarColorField.set(localLayoutParams, paramInt);
                    paramWindow.setAttributes(localLayoutParams);
                }
            } catch (IllegalAccessException ignored) {
            }
        }
    }

    public static void setWindowLightMode(Window paramWindow, boolean paramBoolean) {
        // Below API 23 the dark-icon bit named by the string is toggled on the window attributes.
        // From API 23 the decor view flag is toggled, and the status bar color field is reset to
        // 0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            setMeizuFlag(paramWindow.getAttributes(), "MEIZU_FLAG_DARK_STATUS_BAR_ICON", paramBoolean);
        } else {
            View localView = paramWindow.getDecorView();
            if (localView != null) {
                setSystemUiLightStatusBar(localView, paramBoolean);
                setStatusBarColorField(paramWindow, 0);
            }
        }
    }

    private static void setLightModeCompat(Activity activity, boolean showDarkColor,
            boolean needInvokeGingerbreadWay) {
        // The boolean activity method takes priority. The window route runs only if that method is
        // absent and the caller allows it.
        if (setDarkIconBoolMethod != null) {
            try {
                setDarkIconBoolMethod.invoke(activity, showDarkColor);
            } catch (IllegalAccessException ignored) {
            } catch (InvocationTargetException ignored) {
            }
        } else if (needInvokeGingerbreadWay) {
            setWindowLightMode(activity.getWindow(), showDarkColor);
        }
    }
}
