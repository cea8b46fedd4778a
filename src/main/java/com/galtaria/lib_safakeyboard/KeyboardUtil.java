/*
 * Static helpers that hide the system soft keyboard for a view, check for an emulator by reading a
 * system property in a child process, and convert dp values to pixels.
 */
package com.galtaria.lib_safakeyboard;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;

public class KeyboardUtil {

    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    public static void hideSoftInput(View view) {

        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Runs getprop ro.kernel.qemu, reads the first output line and returns true only when it
     * parses as the integer 1. Any failure leaves the result false; for example, empty output
     * makes readLine return null, and Integer.valueOf then throws. The finally block closes the
     * stream and destroys the process on both paths.
     */
    public static boolean isEmulator() {

        boolean x = false;
        Process x86test = null;
        DataOutputStream x86 = null;
        try {
            x86test = Runtime.getRuntime().exec("getprop ro.kernel.qemu");
            x86 = new DataOutputStream(x86test.getOutputStream());
            BufferedReader br = new BufferedReader(new InputStreamReader(x86test.getInputStream(), "GBK"));
            x86.writeBytes("exit\n");
            x86.flush();
            x86test.waitFor();
            if (Integer.valueOf(br.readLine()).intValue() == 1) {
                x = true;
            }
        } catch (Exception e) {

        } finally {
            try {
                if (x86 != null) {
                    x86.close();
                }
                if (x86test != null) {
                    x86test.destroy();
                }
            } catch (Exception e) {
            }
        }
        return x;

    }

    /**
     * Scales by screen width over 360 instead of by display density, so on a 360 px wide screen 1
     * dp is 1 px. On a 1080 px screen, 10 dp gives (int)(10*3+0.5) = 30.
     */
    public static int dpToPxByWidth(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().widthPixels / 360F;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Adding 0.5f before truncating rounds non-negative results to the nearest pixel: 10 dp at
     * density 2.75 gives (int)(27.5+0.5) = 28.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
