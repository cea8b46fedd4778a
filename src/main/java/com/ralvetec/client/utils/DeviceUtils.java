package com.ralvetec.client.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.format.Time;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/** What a crash report tells of the device. */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** The newest last known location of any provider, or null without a location permission. */
    public static Location getLocation(Context context) {
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return newest;
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The first line of /proc/cpuinfo, or "" where it can't be read. */
    public static String getCpuInfo() {
        String line = firstLine("/proc/cpuinfo", "");
        return line == null ? "" : line;
    }

    /** The active network's type name (WIFI, MOBILE...), or "NONE" when not connected. */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getTypeName() : "NONE";
    }

    /** The device's memory in bytes (MemTotal of /proc/meminfo), or 0 where it can't be read. */
    public static long getTotalMemory() {
        String line = firstLine("/proc/meminfo", "MemTotal:");
        if (line == null) {
            return 0;
        }
        try {
            return Long.parseLong(line.replaceAll("[^0-9]", "")) * 1024;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** As 2024-05-01 13:45:10. */
    public static String formatTime(Time time) {
        return time.format("%Y-%m-%d %H:%M:%S");
    }

    private static String firstLine(String path, String prefix) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith(prefix)) {
                    return line;
                }
            }
        } catch (IOException e) {
            return null;
        } finally {
            IoUtils.closeQuietly(reader);
        }
        return null;
    }
}
