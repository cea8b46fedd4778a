package cn.prilafen.android.lib.base.config;

import java.io.File;

import cn.prilafen.android.lib.base.BaseConfig;

/**
 * Where the area data (provinces with their cities and districts, as JSON) is kept:
 * "amap_code.json" in the app's files folder, the file the user centre's address screens read too.
 */
public class SearchContract {

    public static String areaFilePath = BaseConfig.getAppContext() == null ? "amap_code.json"
            : new File(BaseConfig.getAppContext().getFilesDir(), "amap_code.json").getPath();
}
