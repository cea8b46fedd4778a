/*
 * Returns the lowercase hex MD5 digest of message followed by key, always 32 characters, or null
 * if hashing throws.
 */
package cn.prilafen.android.cash.net.config;

import java.security.MessageDigest;

public class Md5Utils {

    public static String md5Hex(String message, String key) {

        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            byte[] md5Magic = (message + key).getBytes();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(md5Magic);
            byte[] byteInput = md.digest();
            int j = byteInput.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = byteInput[i];
                // The byte widens to int with sign extension, so masking after the shift keeps
                // only the high nibble: 0xAB gives 'a' here and 'b' on the next line.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }
    
}
