package cn.prilafen.android.lib.base.h5offline.util;

import android.content.Context;

import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.h5offline.model.H5Package;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;

/**
 * A preset package ships in the assets as "<name>.zip"; it is ready once the package in use is at
 * least its version, unzipping it there first when it is not.
 */
public class H5PackageChecker {

    public static boolean isPackageReady(Context context, H5Package preset) {
        H5Package current = H5PackageManager.readInfo(H5FileUtil.getCurrentDir(preset.packageName));
        if (current != null && current.packageVersion != null
                && compareVersions(current.packageVersion, preset.packageVersion) >= 0) {
            return true;
        }
        try {
            InputStream in = context.getAssets().open(preset.packageName + ".zip");
            try {
                String dir = H5FileUtil.getCurrentDir(preset.packageName);
                H5FileUtil.deleteDir(dir);
                H5FileUtil.unzip(in, dir + "content/");
                return H5PackageManager.writeInfo(preset, dir);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            LogUtils.error("H5PackageChecker", "preset package " + preset.packageName + " not ready");
            return false;
        }
    }

    public static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i] : "0";
            String q = i < y.length ? y[i] : "0";
            int c;
            try {
                c = new BigInteger(p).compareTo(new BigInteger(q));
            } catch (NumberFormatException e) {
                c = p.compareTo(q);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }
}
