/*
 * Stand-in for the in-house REST library tnnetframework (not in the tree; no registry serves it):
 * the part of a cache key that stands for the request's input (an MD5 of its JSON, "" for none).
 */
package tnnetframework.tnobject;

import com.google.gson.Gson;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CacheKeyHelper {

    public static String getKey(Object input) {
        if (input == null) {
            return "";
        }
        String json = input instanceof String ? (String) input : new Gson().toJson(input);
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(json.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String buildKey(Object input) {
        return getKey(input);
    }
}
