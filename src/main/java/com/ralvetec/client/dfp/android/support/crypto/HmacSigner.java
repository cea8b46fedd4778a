/*
 * Computes an HMAC-SHA256 of the second string keyed by the first, both encoded as UTF-8, and
 * encodes the digest with DigestEncoder. On any failure it prints the stack trace and returns an
 * empty string instead of throwing.
 */
package com.ralvetec.client.dfp.android.support.crypto;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacSigner
{
  public static String sign(String paramString1, String paramString2)
  {
    try
    {
      Mac localMac = Mac.getInstance("HmacSHA256");
      localMac.init(new SecretKeySpec(paramString1.getBytes("UTF-8"), "HmacSHA256"));
      String str = DigestEncoder.encode(localMac.doFinal(paramString2.getBytes("UTF-8")));
      return str;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return "";
  }
}
