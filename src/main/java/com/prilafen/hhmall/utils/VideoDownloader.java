/*
 * Downloads a video URL over HTTP into DCIM/Camera/hhmtemp on external storage, naming the file
 * after the URL's last path segment. It returns that file, or null when storage is not mounted or
 * an exception is caught. downloadVideo resets the static cancelled flag and downloads on the
 * calling thread. cancelDownload, called from another thread, makes the copy loop stop after its
 * current chunk, and the bytes written so far stay in the returned file.
 */
package com.prilafen.hhmall.utils;

import android.os.Environment;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.prilafen.app.photoselect_library.util.PhotoUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

@NBSInstrumented
public class VideoDownloader {
  public static final String TAG = "i";

  /**
   * volatile so that a cancel set on another thread is seen by the copy loop.
   */
  public static volatile boolean cancelled;

  public static void cancelDownload() {
    cancelled = true;
  }

  public static File downloadVideo(final String url) {
    cancelled = false;

    return doDownload(url);
  }

  /**
   * 下载视频，返回下载的文件
   */
  private static File doDownload(String url) {
    File resultFile = null;


    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

      HttpURLConnection conn = null;
      InputStream is = null;
      FileOutputStream fos = null;
      try {
        URL myURL = new URL(url);
        conn = (HttpURLConnection) NBSInstrumentation.openConnection(myURL.openConnection());
        conn.setConnectTimeout(5 * 1000);
        is = conn.getInputStream();
        int contentLength = conn.getContentLength();

        // 获取文件格式： mp4，mpeg，3gp等
        String mimeType = getVideoMimeType(url);

        // 拼接下载路径和文件名称
        String filePathFolder = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera/hhmtemp/";
        // For example, a path ending in a/b/clip.mp4 gives clip.mp4.
        String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());

        File file = new File(filePathFolder);
        if (!file.exists()) {
          file.mkdirs();
        }
        File mfile = new File(filePathFolder, fileName);

        fos = new FileOutputStream(mfile);
        BufferedInputStream bis = new BufferedInputStream(is);

        byte[] buffer = new byte[1024];
        int len;
        int total = 0;
        // This is the next logging threshold: the first log comes past 0.8%, then at 5.8%, 10.8%
        // and so on.
        double totalPercent = 0.8;

        while ((len = bis.read(buffer)) != -1 && !cancelled) {
          fos.write(buffer, 0, len);
          total += len;

          // 获取当前下载量
          double percent = total * (100.0 / contentLength);

          if (percent > totalPercent) {
            totalPercent += 5;
            Log.e(TAG, "download: " + percent);
          }
        }

        bis.close();
        fos.close();

        is.close();

        resultFile = mfile;
      } catch (MalformedURLException e) {
        e.printStackTrace();
      } catch (FileNotFoundException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      } finally {
        PhotoUtil.closeQuietly(fos);
        PhotoUtil.closeQuietly(is);
        if (conn != null) {
          conn.disconnect();
        }
      }
    }

    return resultFile;
  }

  /**
   * 根据视频URL，获取视频MIME类型
   */
  private static String getVideoMimeType(String videoUrl) {
    // Checks only the URL's ending: 3gp gives video/3gp, and anything else gives video/mp4.
    String type = "video/mp4";

    String url = videoUrl.toLowerCase();
    if (url.endsWith("mp4") || url.endsWith("mpeg4")) {
      type = "video/mp4";
    } else if (url.endsWith("3gp")) {
      type = "video/3gp";
    }

    return type;
  }

  public interface DownloadListener {
    void downloadSuccess(File file);

    void downloadFail(String msg);

    void downloadCancel();
  }
}
