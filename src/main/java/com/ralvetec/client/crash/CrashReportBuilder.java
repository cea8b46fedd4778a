/*
 * Assembles a CrashReport from the running app's package data, device and network readings, the
 * current time and a throwable's stack trace. build fills a DeviceInfo field by field and attaches
 * it to the report. It then stamps the time and stores the trace text from stackTraceToString
 * under the extras key "stackTrace".
 */
package com.ralvetec.client.crash;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.text.format.Time;

import com.ralvetec.client.MainActivity;
import com.ralvetec.client.utils.DeviceUtils;
import com.ralvetec.client.utils.PackageManagerWrapper;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

public class CrashReportBuilder {

    private final Time time;
    private final Context context;

    public CrashReportBuilder(Context context, Time time) {
        this.context = context;
        this.time = time;
    }

    /**
     * Ordinary exceptions do not escape this method. Any Exception inside the try is printed and
     * the report is returned partly filled. For example, a failure while reading device data
     * leaves device, timestamp, crashType and extras all null, because those are assigned later.
     */
    public final CrashReport build(String reportType, String message,
                                   Throwable throwable) {
        final CrashReport reportBuilder = new CrashReport();
        try {
            final DeviceInfo deviceInfo = new DeviceInfo();
            final PackageManagerWrapper pm = new PackageManagerWrapper(context);

            final PackageInfo packageInfo = pm.getPackageInfo();
            // Without package info, versionCode stays null and versionName gets a placeholder
            // text. When only versionName is null, it becomes "not set".
            if (packageInfo != null) {
                deviceInfo.versionCode = Integer.toString(packageInfo.versionCode);
                deviceInfo.versionName = packageInfo.versionName != null ? packageInfo.versionName
                        : "not set";
            } else {
                deviceInfo.versionName = "Package info unavailable";
            }

            final PackageManager ref = context.getPackageManager();
            final ApplicationInfo appInfo = pm.getApplicationInfo();

            // appName stays null when either the platform package manager or the application info
            // is missing.
            if (ref != null && appInfo != null) {
                deviceInfo.appName = String.valueOf(ref
                        .getApplicationLabel(appInfo));
            }

            Location location = DeviceUtils.getLocation(context);
            // Latitude and longitude stay null when no location is available.
            if (location != null) {
                deviceInfo.latitude = String.valueOf(location.getLatitude());
                deviceInfo.longitude = String.valueOf(location.getLongitude());
            }

            deviceInfo.model = Build.MODEL;
            deviceInfo.deviceId = DeviceUtils.getDeviceId(context);
            deviceInfo.osVersion = Build.VERSION.RELEASE;
            deviceInfo.packageName = context.getPackageName();
            deviceInfo.cpuInfo = DeviceUtils.getCpuInfo();
            deviceInfo.brand = Build.BRAND;
            deviceInfo.sdkVersion = "2.1.3";
            deviceInfo.product = Build.PRODUCT;
            deviceInfo.userId = MainActivity.userId;
            deviceInfo.networkType = DeviceUtils.getNetworkType(context);
            deviceInfo.totalMemory = DeviceUtils.getTotalMemory();
            reportBuilder.device = deviceInfo;

            // The timestamp comes from a fresh Time set to the moment of building, not from the
            // Time passed to the constructor.
            Time time = new Time();
            time.setToNow();
            reportBuilder.timestamp = DeviceUtils.formatTime(time);

            reportBuilder.crashType = reportType;

            final Map<String, String> dataMap = new HashMap<String, String>();

            dataMap.put("stackTrace", stackTraceToString(message, throwable));

            reportBuilder.extras = dataMap;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return reportBuilder;
    }

    /**
     * Writes the message on its own line when it is non-empty. It then prints the stack trace of
     * the throwable and of each cause reached through getCause, in turn. A null throwable yields
     * only the message, and null input on both sides yields an empty string.
     */
    private static String stackTraceToString(String message,
                                             Throwable throwable) {
        final StringWriter result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        if ((message != null) && (!message.isEmpty())) {
            printWriter.println(message);
        }

        Throwable throwable2 = throwable;
        while (throwable2 != null) {
            throwable2.printStackTrace(printWriter);
            throwable2 = throwable2.getCause();
        }

        final String stacktraceAsString = result.toString();
        printWriter.close();

        return stacktraceAsString;
    }
}
