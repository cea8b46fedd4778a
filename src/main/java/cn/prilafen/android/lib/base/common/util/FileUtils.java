/*
 * Converts between files, bitmaps and Base64 text, downloads bitmaps over HTTP, and handles
 * storage paths and recursive deletion. Base64 output is built by reading the whole content into a
 * ByteArrayOutputStream and then encoding it. bitmapToBase64 and base64ToBitmap both use the
 * DEFAULT flag, so each can read what the other writes. Failures are logged or swallowed and show
 * up as a null or empty return rather than an exception. deleteContents takes a directory's direct
 * children and passes each one to deleteRecursively, which deletes a directory's contents before
 * the directory itself.
 */
package cn.prilafen.android.lib.base.common.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Environment;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.util.Base64;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

@NBSInstrumented
public class FileUtils {

  private static final String TAG = "FileUtils";

  /**
   * Reads the whole file into memory in 1024-byte chunks and returns it as one Base64 line.
   */
  public static String readFileAsBase64(String absolutePath,boolean isCompressed) {
    FileInputStream fileInputStream = null;
    ByteArrayOutputStream bao = null;
    String strResult = null;
    try {

      fileInputStream = new FileInputStream(absolutePath);
      bao = new ByteArrayOutputStream();
           /* 将文件中的数据写入到字节数组输出流中 */
      byte[] buffer = new byte[1024];
      int len = 0;
      while ((len = fileInputStream.read(buffer)) != -1) {
        bao.write(buffer,0,len);
      }
      fileInputStream.close();
      bao.flush();
      bao.close();
      // ByteArrayOutputStream.close has no effect on its buffer, so toByteArray still returns
      // every byte written. NO_WRAP keeps the result on a single line with no line breaks.
      strResult = Base64.encodeToString(bao.toByteArray(),Base64.NO_WRAP);
    }catch (FileNotFoundException e) {
      LogUtils.error(TAG, "FileNotFoundException");

    } catch (IOException e) {
      LogUtils.error(TAG, "IOException");

    } catch (IllegalArgumentException e) {
      LogUtils.error(TAG, "IllegalArgumentException");

    } finally {
      if (!TextUtils.equals(absolutePath, absolutePath)) { //删除文件
        if (!TextUtils.isEmpty(absolutePath)) {
          File original = new File(absolutePath);
          if (original.exists()) {
            boolean del = original.delete();

            if (del) {
              LogUtils.info(TAG, "{} delete ok"+absolutePath);
            }
          }
        }
      }
      // The streams are closed again here so they are released even when the read loop throws;
      // closing a stream that is already closed does nothing.
      if (bao != null) {
        try {
          bao.close();

        } catch (IOException e) {
          LogUtils.error(TAG, "IOException");
        }
      }

      if (fileInputStream != null) {
        try {
          fileInputStream.close();

        } catch (IOException e) {
          LogUtils.error(TAG, "IOException");
        }
      }
    }
    return strResult;

  }



  /**
   * bitmap转base64
   */
  public static String bitmapToBase64(Bitmap bitmap) {

    String result = "";
    try {
      // Estimated in-memory size in bytes, as bytes per row times row count. For example, a
      // 1000x1000 ARGB_8888 bitmap is 4000 * 1000 = 4,000,000 bytes.
      int size = bitmap.getRowBytes() * bitmap.getHeight() ;//byte
      Matrix matrix = new Matrix();
      matrix.postScale(0.8f, 0.8f);
      Bitmap bmp = bitmap;
      // Shrinks each side by 0.8 per pass until the size, in KB by integer division, is at most
      // 800. The example above runs 3906, 2500, 1600 and 1024 KB, then stops after the fourth pass
      // at about 650 KB, roughly 410 pixels square.
      while (size / 1024 > 800) {
        bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
                bmp.getHeight(), matrix, true);
        size = bmp.getRowBytes()  * bmp.getHeight();
      }

      ByteArrayOutputStream baos = null;
      baos = new ByteArrayOutputStream();

      // JPEG drops any alpha channel. The scaling above limits the raw pixel size, not the size of
      // this encoded output.
      bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);

      // DEFAULT inserts a line break every 76 characters, unlike the NO_WRAP form in
      // readFileAsBase64; base64ToBitmap decodes with the same flag.
      result=Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
      result= new String(result.getBytes("UTF-8"), "UTF-8");
    } catch (Exception e) {
      return result;
    }

    return result;
  }

  /**
   * base64转bitmap
   */
  public static Bitmap base64ToBitmap(String base64) {
    Bitmap bmp = null;
    try {
      base64= new String(base64.getBytes("UTF-8"), "UTF-8");
      // Invalid Base64 makes decode throw IllegalArgumentException, and a null input throws on
      // getBytes; both are caught and give null. Bytes that are not an image make decodeByteArray
      // return null.
      byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
      bmp = NBSBitmapFactoryInstrumentation.decodeByteArray(bytes, 0, bytes.length);
    } catch (Exception e) {
      return bmp;
    }

    return bmp;
  }

  /**
   * 根据url下载bitmap
   */
  @UiThread
  public static Bitmap downloadBitmap(String urlString) {
    Bitmap bitmap = null;
    // Opens the connection through the instrumentation wrapper and decodes the response body
    // straight from the stream. A bad URL or any IOException is logged at debug level and gives
    // null.
    try {
      URL url = new URL(urlString);
      HttpURLConnection conn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
      conn.setDoInput(true);
      conn.connect();
      InputStream is = conn.getInputStream();
      bitmap = NBSBitmapFactoryInstrumentation.decodeStream(is);
      is.close();
    } catch (MalformedURLException e1) {
      LogUtils.debug(TAG, "error img url");
    } catch (IOException e) {
      LogUtils.debug(TAG, "error img url");
    }

    return bitmap;
  }

  /**
   * 根据url下载bitmap 可以设置连接超时间
   */
  @UiThread
  public static Bitmap downloadBitmapWithTimeout(String urlString, int timeout) {
    Bitmap bitmap = null;
    try {
      URL url = new URL(urlString);
      HttpURLConnection conn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
      // Only the connect phase is bounded here, in milliseconds, and 0 means no limit; reading the
      // body has no timeout set.
      conn.setConnectTimeout(timeout);
      conn.setDoInput(true);
      conn.connect();
      InputStream is = conn.getInputStream();
      bitmap = NBSBitmapFactoryInstrumentation.decodeStream(is);
      is.close();
    } catch (MalformedURLException e1) {
      LogUtils.debug(TAG, "error img url");
    } catch (IOException e) {
      LogUtils.debug(TAG, "error img url");
    }

    return bitmap;
  }

  /**
   * 文件是否存在
   */
  public static boolean fileExists(String path) {
    // A null or empty path returns false without touching the file system.
    return TextUtils.isEmpty(path) ? false : (new File(path)).exists();
  }

  /**
   * Determines whether the shared or external storage device is mounted.
   */
  public static boolean isExternalStorageMounted() {
    String state = Environment.getExternalStorageState();
    return Environment.MEDIA_MOUNTED.equals(state);
  }

  /**
   * Get the most appropriate storage directory to use. Never null.
   */
  static public String getStorageDirectory() {
    if (isExternalStorageMounted()) {
      return Environment.getExternalStorageDirectory().getAbsolutePath();
    } else {
      // When external storage is not mounted, falls back to the data root plus /data, which gives
      // /data/data.
      return Environment.getDataDirectory().getAbsolutePath() + "/data";
    }
  }

  /**
   * Delete all of the files and folders inside the directory.
   */
  public static void deleteContents(File parent) {
    if (parent == null) return;
    // listFiles returns null when parent is not a directory or cannot be read. In that case, and
    // for an empty directory, nothing is deleted; parent itself is always kept.
    File[] files = parent.listFiles();
    if (files == null || files.length <= 0)
      return;
    for (File file : files) {
      if (file != null) {
        if (file.exists())
          deleteRecursively(file);
      }
    }
  }

  /*
  * Delete file or folder
  * */
  private static void deleteRecursively(File file){
    if (file.isFile()){
      // The result of delete is not checked, so a file that cannot be removed stays in place
      // without notice.
      file.delete();
      return;
    }
    if (file.isDirectory()){
      File[] childFile = file.listFiles();
      if (childFile == null || childFile.length == 0){
        file.delete();
        return;
      }
      // Children go first because File.delete only removes a directory once it is empty.
      for (File f : childFile){
        deleteRecursively(f);
      }
      file.delete();
    }
  }
}
