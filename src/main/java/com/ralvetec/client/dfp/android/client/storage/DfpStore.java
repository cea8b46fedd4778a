/*
 * Singleton facade over StorageHelper that keeps the fingerprint record, device UUID, shutdown
 * timestamp and arbitrary key/value strings. Every accessor is static. All of them use mode 33815
 * (shared preferences), except that the fingerprint record is also mirrored to the mode 33816
 * external-storage file and read back from there when preferences are empty.
 */
package com.ralvetec.client.dfp.android.client.storage;

import android.content.Context;

import com.ralvetec.client.dfp.android.api.UdidInfo;
import com.ralvetec.client.dfp.android.support.Logger;

public class DfpStore extends StorageHelper
{
  private DfpStore()
  {
  }

  public static final DfpStore getInstance()
  {
    return InstanceHolder.instance;
  }

  /**
   * Writes nothing if the context, the response or its name is missing, or if the expiry is
   * negative. Otherwise the record is name#expire#udid#now; for example, name "abc", expiry 5000,
   * udid "u1" and now 1000 give "abc#5000#u1#1000". A null udid appears as "null" in the record,
   * and MXBS_UUID is then left unchanged.
   */
  public static void save(Context paramContext, UdidInfo paramUdidInfo)
  {
    if (paramContext == null)
    {
      Logger.error("context is null dfp store failed");
      return;
    }
    if (paramUdidInfo == null)
    {
      Logger.error("response is null dfp store failed");
      return;
    }
    String str1 = paramUdidInfo.getName();
    long l1 = paramUdidInfo.getExpireTime();
    long l2 = System.currentTimeMillis();
    String str2 = paramUdidInfo.getUdid();
    if ((str1 == null) || (str1.isEmpty()))
    {
      Logger.error("external dfp is null dfp store failed");
      return;
    }
    if (l1 < 0L)
    {
      Logger.error("illegal expiration time dfp store failed");
      return;
    }
    String str3 = str1 + "#" + l1 + "#" + str2 + "#" + l2;
    writeValue(paramContext, "MXBS_FINGERPRINT", str3, 33815);

    if (str2 != null)
      writeValue(paramContext, "MXBS_UUID", str2, 33815);
    writeValue(paramContext, "MXBS_FINGERPRINT", str3, 33816);
  }

  /**
   * Shared preferences take precedence. The file copy is read only when the preferences value is
   * null or empty, and that fallback yields null on API 23 or later.
   */
  public static String getFingerprint(Context paramContext)
  {
    String str = readValue(paramContext, "MXBS_FINGERPRINT", 33815);
    if ((str == null) || (str.isEmpty()))
      str = readValue(paramContext, "MXBS_FINGERPRINT", 33816);
    return str;
  }

  public static String getUuid(Context paramContext)
  {
    return readValue(paramContext, "MXBS_UUID", 33815);
  }

  public static String getTime(Context paramContext)
  {
    return readValue(paramContext, "MXBS_TIME", 33815);
  }

  public static void setTime(Context paramContext, String paramString)
  {
    writeValue(paramContext, "MXBS_TIME", paramString, 33815);
  }

  /**
   * getValue, readString and loadValue all read the given key in mode 33815, and putValue,
   * setValue and storeValue all write it there.
   */
  public static String getValue(String paramString, Context paramContext)
  {
    return readValue(paramContext, paramString, 33815);
  }

  public static void putValue(String paramString1, String paramString2, Context paramContext)
  {
    writeValue(paramContext, paramString1, paramString2, 33815);
  }

  public static String readString(String paramString, Context paramContext)
  {
    return readValue(paramContext, paramString, 33815);
  }

  public static void setValue(String paramString1, String paramString2, Context paramContext)
  {
    writeValue(paramContext, paramString1, paramString2, 33815);
  }

  public static String loadValue(String paramString, Context paramContext)
  {
    return readValue(paramContext, paramString, 33815);
  }

  public static void storeValue(String paramString1, String paramString2, Context paramContext)
  {
    writeValue(paramContext, paramString1, paramString2, 33815);
  }

  private static class InstanceHolder
  {
    private static final DfpStore instance = new DfpStore();
  }
}
