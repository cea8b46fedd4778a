/*
 * Computes the MD5 of s followed by token and returns it as 32 lowercase hex characters, or null
 * if any exception occurs.
 */
package cn.prilafen.android.lib.base.common.util;

import java.security.MessageDigest;

public class Md5Utils {
  public static String md5(final String s, final String token) {
    final char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
        '9', 'a', 'b', 'c', 'd', 'e', 'f' };
    try {
      // Uses the platform default charset, so non-ASCII input is hashed as that charset's bytes.
      byte[] btInput = (s + token).getBytes();
      // 获得 MD5 摘要算法的 MessageDigest 对象
      MessageDigest mdInst = MessageDigest.getInstance("MD5");
      // 使用指定的字节更新摘要
      mdInst.update(btInput);
      // 获得密文
      byte[] md = mdInst.digest();
      // 把密文转换成十六进制的字符串形式
      int j = md.length;
      char str[] = new char[j * 2];
      int k = 0;
      for (int i = 0; i < j; i++) {
        byte byte0 = md[i];
        // The byte is promoted to int with sign extension, so the mask keeps only the high nibble;
        // byte 0xAB gives 'a' then 'b'.
        str[k++] = hexDigits[byte0 >>> 4 & 0xf];
        str[k++] = hexDigits[byte0 & 0xf];
      }
      return new String(str);
    } catch (Exception e) {
      return null;
    }
  }
}
