package cn.prilafen.android.lib.base.config;

import java.io.File;

import cn.prilafen.android.lib.base.BaseConfig;

/**
 * Where the area data (provinces with their cities and districts, as JSON) is kept: "area.json"
 * in the app's files folder.
 */
public class SearchContract {

    public static String areaFilePath = BaseConfig.getAppContext() == null ? "area.json"
            : new File(BaseConfig.getAppContext().getFilesDir(), "area.json").getPath();
}
