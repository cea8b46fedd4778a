/*
 * Reads and writes string values by key in one of two places chosen by an integer mode. Mode 33815
 * uses a private shared preferences file, and 33816 uses a file in the external storage root named
 * by buildFileName. The file mode works only below API 23 with mounted storage; otherwise it logs
 * and writes nothing or returns null. Any other mode logs a warning and writes nothing or reads
 * null.
 */
package com.ralvetec.client.dfp.android.client.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;

import com.ralvetec.client.dfp.android.client.engine.BlockingFingerprintClient;
import com.ralvetec.client.dfp.android.support.HashEncoder;
import com.ralvetec.client.dfp.android.support.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public abstract class StorageHelper
{
  /**
   * Hashes the key, the package name without '=' or '&', a fixed tag, the version and the client
   * URL, so each key, app, SDK version and endpoint gets its own file. If building that fails, it
   * falls back to a hash without key and package name, which is the same for every key.
   */
  private static String buildFileName(Context paramContext, String paramString)
  {
    try
    {
      String str2 = paramString + paramContext.getPackageName().replace("=", "").replace("&", "") + "mx_bs" + "4.2.5" + BlockingFingerprintClient.getInstance().getUrl();
      String str1 = HashEncoder.md5Hex(str2);
      return str1;
    }
    catch (Exception localException)
    {
    }
    return HashEncoder.md5Hex("mx_bs" + "4.2.5" + BlockingFingerprintClient.getInstance().getUrl());
  }

  /**
   * Mode 33815 stores in shared preferences, 33816 in a file on external storage.
   */
  protected static void writeValue(Context paramContext, String paramString1, String paramString2, int paramInt)
  {
    if (paramInt == 33815)  //本地缓存
    {
      // apply writes to disk asynchronously, but a readValue made right after already sees the new
      // in-memory value.
      SharedPreferences.Editor localEditor = paramContext.getSharedPreferences("9eb50bc4924533ef_mxbs", 0).edit();
      localEditor.putString(paramString1, paramString2);
      localEditor.apply();
      return;
    }
    FileOutputStream localFileOutputStream;
    if (paramInt == 33816)
    {
      if (Build.VERSION.SDK_INT >= 23)
      {
        Logger.warn("sdk version more than 23, don't support");
        return;
      }
      if (!Environment.getExternalStorageState().equals("mounted"))
      {
        Logger.warn("storage manager no sdcard");
        return;
      }
      localFileOutputStream = null;
      try
      {
        // Creates the file when it is absent and replaces its whole content, encoding the text
        // with the platform default charset.
        File localFile1 = new File(Environment.getExternalStorageDirectory(), buildFileName(paramContext, paramString1));
        if (!localFile1.exists())
          localFile1.createNewFile();
        localFileOutputStream = new FileOutputStream(localFile1);
        localFileOutputStream.write(paramString2.getBytes());
        localFileOutputStream.flush();
        localFileOutputStream.close();
      }
      catch (IOException localIOException2)
      {
        Logger.warn("storage manager can not be able to write");
      }
      finally
      {
        // After a successful write the stream is already closed; flushing and closing it again has
        // no effect. This block matters when the write fails partway.
        if (localFileOutputStream != null)
        {
          try
          {
            localFileOutputStream.flush();
            localFileOutputStream.close();
          }
          catch (IOException localIOException1)
          {
            Logger.warn("storage manager can not be able to write");
          }
        }
      }
      return;
    }
    Logger.warn("unknown storage mode may be hacked");
  }

  protected static String readValue(Context paramContext, String paramString, int paramInt)
  {
    String str3;
    if (paramInt == 33815)
    {
      // A missing key yields null, which callers treat like an empty value.
      str3 = paramContext.getApplicationContext().getSharedPreferences("9eb50bc4924533ef_mxbs", 0).getString(paramString, null);
      return str3;
    }
    if (paramInt == 33816)
    {
      if (Build.VERSION.SDK_INT >= 23)
      {
        Logger.warn("the sdk version more than 23");
        return null;
      }
      if (!Environment.getExternalStorageState().equals("mounted"))
      {
        Logger.warn("storage manager no sdcard");
        return null;
      }
      FileInputStream localInputStream = null;
      BufferedReader localBufferedReader = null;
      try
      {
        File localFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), buildFileName(paramContext, paramString));
        if (!localFile.exists())
        {
          Logger.warn("storage manager cache file is exist");
          return null;
        }
        localInputStream = new FileInputStream(localFile);
        localBufferedReader = new BufferedReader(new InputStreamReader(localInputStream));
        StringBuilder localStringBuilder = new StringBuilder("");
        // Lines are joined without separators, so a value that contained line breaks comes back
        // without them.
        while (true)
        {
          String str1 = localBufferedReader.readLine();
          if (str1 == null)
            break;
          localStringBuilder.append(str1);
        }
        String str2 = localStringBuilder.toString();
        localBufferedReader.close();
        localInputStream.close();
        return str2;
      }
      catch (IOException localIOException)
      {
        Logger.warn("storage manager can not be able to read");
        return null;
      }
      finally
      {
        // Runs on every exit, including the early return for a missing file. Closing the reader
        // also closes the wrapped stream, and closing an already closed stream has no effect.
        try
        {
          if (localBufferedReader != null)
            localBufferedReader.close();
          if (localInputStream != null)
            localInputStream.close();
        }
        catch (Exception localException1)
        {
          Logger.warn("storage manager can not be able to read");
        }
      }
    }
    Logger.warn("unknown storage mode may be hacked");
    return null;
  }
}
