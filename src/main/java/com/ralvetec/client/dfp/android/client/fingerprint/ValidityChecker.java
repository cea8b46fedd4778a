/*
 * Static checks that decide whether stored data may be used and whether the SDK may run. The
 * expiry and version checks guard DfpManager's cache. clearExpiredTime compares a shutdown
 * timestamp from DfpStore with the shutdown length from the client policy.
 */
package com.ralvetec.client.dfp.android.client.fingerprint;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralvetec.client.dfp.android.client.engine.BlockingFingerprintClient;
import com.ralvetec.client.dfp.android.client.storage.DfpStore;
import com.ralvetec.client.dfp.android.support.Logger;

public class ValidityChecker
{
  /**
   * True only when the parsed value is positive and more than 900000 ms (15 minutes) ahead of now.
   * An expiry 20 minutes ahead passes, one 10 minutes ahead fails, and unparsable text fails
   * through the catch.
   */
  public static boolean isNotExpired(String paramString)
  {
    try
    {
      long l1 = Long.parseLong(paramString);
      if (l1 > 0L)
      {
        long l2 = l1 - 900000L; //15分钟
        long l3 = System.currentTimeMillis();
        if (l2 > l3)
          return true;
      }
    }
    catch (Exception localException)
    {
      return false;
    }
    return false;
  }

  /**
   * Returns true when the stored version equals "4.2.5" or is absent, in which case "4.2.5" is
   * written. Any other stored version is overwritten and false is returned once.
   */
  public static boolean isSdkVersionCurrent(Context paramContext)
  {
    String str1 = DfpStore.getInstance().loadValue("MXBS_SDKVERSION", paramContext);
    if ((str1 == null) || (str1.equals("")))
    {
      DfpStore localDfpStore2 = DfpStore.getInstance();
      localDfpStore2.storeValue("MXBS_SDKVERSION", "4.2.5", paramContext);
      return true;
    }
    if (str1.equals("4.2.5"))
      return true;
    DfpStore localDfpStore1 = DfpStore.getInstance();
    localDfpStore1.storeValue("MXBS_SDKVERSION", "4.2.5", paramContext);
    return false;
  }

  public static boolean isValidValue(String paramString)
  {
    if (paramString == null)
    {
      Logger.warn("Validate Warning(Local DFP is null)");
      return false;
    }
    if (paramString.equals(""))
    {
      Logger.warn("Validate Warning(Local DFP is empty)");
      return false;
    }
    return true;
  }

  /**
   * True when no shutdown time is stored, or when now is past that time plus shutdownSeconds×1000
   * ms. In the second case MXBS_TIME is removed and the client reset first. Example: time T with
   * 60 seconds re-enables after T+60000. Otherwise returns false.
   */
  public static boolean clearExpiredTime(Context paramContext)
  {
    DfpStore localDfpStore1 = DfpStore.getInstance();
    String str = localDfpStore1.getTime(paramContext);
    if ((str == null) || (str.equals("")))
      return true;
    long l1 = Long.parseLong(str);
    long l2 = BlockingFingerprintClient.getInstance().getPolicy().getShutdownSeconds();
    if (System.currentTimeMillis() > l1 + 1000L * l2)
    {

      DfpStore localDfpStore3 = DfpStore.getInstance();
      // Same preferences file and key that DfpStore.getTime reads through mode 33815, so the next
      // check returns true at once.
      SharedPreferences.Editor localEditor =
              paramContext.getApplicationContext()
                      .getSharedPreferences("9eb50bc4924533ef_mxbs", 0).edit();
      localEditor.remove("MXBS_TIME");
      localEditor.apply();
      BlockingFingerprintClient.getInstance().reset();
      return true;
    }
    return false;

  }
}
