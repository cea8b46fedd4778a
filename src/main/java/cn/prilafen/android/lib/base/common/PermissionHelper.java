package cn.prilafen.android.lib.base.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

/**
 * Runtime permissions: asks the user for what is not granted and tells the callback once the
 * activity hands the answer to {@link #onRequestPermissionsResult}. One permission asked gets the
 * single answer, several the whole one.
 */
public class PermissionHelper {

    private static final SparseArray<PermissionCallback> PENDING = new SparseArray<>();

    private static int nextRequestCode = 0x600;

    public static boolean hasPermission(Context context, String permission) {
        return context != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Activity activity, String permission, PermissionCallback callback) {
        requestPermissions(activity, new String[]{permission}, callback);
    }

    public static void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        boolean all = true;
        for (String permission : permissions) {
            all &= hasPermission(activity, permission);
        }
        if (all) {
            int[] results = new int[permissions.length];
            deliver(callback, permissions, results);
            return;
        }
        int requestCode;
        synchronized (PENDING) {
            requestCode = nextRequestCode++;
            PENDING.put(requestCode, callback);
        }
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /** Hands the activity's permission answer to the callback of that request. */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        PermissionCallback callback;
        synchronized (PENDING) {
            callback = PENDING.get(requestCode);
            PENDING.remove(requestCode);
        }
        if (callback != null) {
            deliver(callback, permissions, grantResults);
        }
    }

    private static void deliver(PermissionCallback callback, String[] permissions, int[] grantResults) {
        if (callback == null) {
            return;
        }
        boolean granted = grantResults.length >= permissions.length;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (permissions.length == 1) {
            callback.onPermissionRequest(granted, permissions[0]);
        } else {
            callback.onPermissionRequest(granted, permissions, grantResults);
        }
    }

    /** The answer to a permission request; both calls do nothing until overridden. */
    public abstract static class PermissionCallback {

        public void onPermissionRequest(boolean granted, String permission) {
        }

        public void onPermissionRequest(boolean granted, @NonNull String[] permissions, int[] grantResults) {
        }
    }

    public static class SimplePermissionCallback extends PermissionCallback {
    }
}
