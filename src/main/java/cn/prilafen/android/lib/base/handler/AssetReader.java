/*
 * Reads a text asset into one string, dropping full-line // comments and joining the remaining
 * lines without line breaks. Any failure returns null.
 */
package cn.prilafen.android.lib.base.handler;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 文件读取工具类
 */
public class AssetReader {

    /**
     * 读取asset文件的方法
     *
     * @param context
     * @param assetName
     * @return 文件内容，读取失败时返回null
     */
    public static String readAsset(Context context, String assetName) {
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(assetName);
            // InputStreamReader uses the platform default charset, which is UTF-8 on Android.
            BufferedReader bufReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder sb = new StringBuilder();

            String line;
            do {
                line = bufReader.readLine();
                // 跳过以//开头的注释行
                if (line != null && !line.matches("^\\s*\\/\\/.*")) {
                    sb.append(line);
                }
            } while (line != null);
            bufReader.close();
            inputStream.close();
            return sb.toString();
        } catch (Exception localException) {
            return null;
        } finally {
            // Also closes the stream on the exception path; errors from close are ignored.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

}
