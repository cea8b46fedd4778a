/*
 * Stores each category's page DSL and its data as files, and reads such files back as strings.
 * saveDslCache writes two files into getCacheDir(): the raw dsl text and the JSON of dataInfos.
 * The file names come from getDslFileName and getDslDataFileName; for category 5 they are "5_dsl"
 * and "5_dsl_data". readFile turns a file path into a single string, or returns null on failure.
 */
package cn.prilafen.android.pontos.support;

import android.text.TextUtils;

import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.common.util.JsonUtils;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.utils.FileUtils;
import cn.prilafen.android.pontos.model.PontosDslResponse;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public class PontosDslCache {
    public static void saveDslCache(PontosDslResponse response, int category) {
        // A null response or an empty dsl writes nothing, so any files cached earlier for that
        // category are left as they were.
        if (response != null && !TextUtils.isEmpty(response.dsl)) {
            String dir = getCacheDir();
            FileUtils.writeFile(response.dsl, dir, getDslFileName(category));
            FileUtils.writeFile(JsonUtils.toJson(response.dataInfos), dir, getDslDataFileName(category));
        }
    }

    public static String getDslFileName(int type) {
        // The category number is formatted in decimal, so type 3 gives "3_dsl".
        return String.format("%d_dsl", new Object[]{Integer.valueOf(type)});
    }

    public static String getDslDataFileName(int type) {
        return String.format("%d_dsl_data", new Object[]{Integer.valueOf(type)});
    }

    public static String getCacheDir() {
        // Gives <filesDir>/pontos_cache/. The trailing separator lets a file name be appended
        // directly.
        StringBuilder append = new StringBuilder().append(BaseConfig.getAppContext().getFilesDir()).append(File.separator).append("pontos_cache");
        String separator = File.separator;
        return append.append(separator).toString();
    }

    /**
     * Returns null for an empty path, a missing file, an IOException or a RuntimeException.
     * Otherwise it returns the file's lines joined with no line breaks between them, so "a\nb"
     * reads as "ab".
     */
    public static String readFile(String filePath) {
        BufferedReader bufferedReader = null;
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        try {
            // InputStreamReader without a charset decodes with the platform default charset.
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath)));
            StringBuilder sb = new StringBuilder();
            // Reading stops at the end of the file; empty lines are skipped
            while (true) {
                String s = bufferedReader.readLine();
                if (!TextUtils.isEmpty(s)) {
                    sb.append(s);
                }
                // The final null from readLine is never appended, because TextUtils.isEmpty treats
                // null as empty.
                if (s == null) {
                    break;
                }
            }
            String sb2 = sb.toString();
            // The reader is closed on every path, and failures while closing are ignored.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                }
            }
            return sb2;
        } catch (FileNotFoundException e2) {
            LogUtils.error("pontos", "FileNotFoundException");
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e3) {
                }
            }
            return null;
        } catch (IOException e4) {
            LogUtils.error("pontos", "IOException");
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e5) {
                }
            }
            return null;
        } catch (RuntimeException e6) {
            LogUtils.error("pontos", "RuntimeException");
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e7) {
                }
            }
            return null;
        } catch (Throwable th) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e8) {
                }
            }
            throw th;
        }
    }
}
