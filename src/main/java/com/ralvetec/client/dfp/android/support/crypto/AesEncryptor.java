/*
 * Encrypts a string with AES/CBC/PKCS5Padding under a caller-supplied raw key, generating a fresh
 * random 16-byte IV on every call. The IV is kept in a field, so callers must read it with getIv
 * after encrypt and before the next encrypt on the same instance.
 */
package com.ralvetec.client.dfp.android.support.crypto;

import com.ralvetec.client.utils.Encoder;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryptor
{
  private byte[] iv;

  /**
   * Mode 1 is Cipher.ENCRYPT_MODE. The key must be 16, 24 or 32 bytes or init throws, and the
   * plaintext bytes use the platform default charset.
   */
  public final String encrypt(String paramString, byte[] paramArrayOfByte) throws Exception
  {
    byte[] arrayOfByte = paramString.getBytes();
    this.iv = new byte[16];
    new SecureRandom().nextBytes(this.iv);
    IvParameterSpec localIvParameterSpec = new IvParameterSpec(this.iv);
    SecretKeySpec localSecretKeySpec = new SecretKeySpec(paramArrayOfByte, "AES");
    Cipher localCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
    localCipher.init(1, localSecretKeySpec, localIvParameterSpec);
    return Encoder.encode(localCipher.doFinal(arrayOfByte));
  }

  /**
   * Null until encrypt has run once.
   */
  public final byte[] getIv()
  {
    return this.iv;
  }
}
