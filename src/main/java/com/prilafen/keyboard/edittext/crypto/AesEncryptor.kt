/*
 * Maps each key code through KeyCodes.toText, joins the results into one string and encrypts its
 * UTF-8 bytes with a Cipher built from transformation. The key is a SecretKeySpec over
 * keyMaterial's bytes and the IV is iv's bytes. The ciphertext comes back as lowercase hex, and
 * any cipher failure propagates to the caller.
 */
package com.prilafen.keyboard.edittext.crypto

import com.prilafen.keyboard.key.KeyCodes
import java.nio.charset.Charset
import java.security.Key
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AesEncryptor {

    private val iv = "E428384452960237"
    private val transformation = "AES/CBC/PKCS5Padding "
    private val charsetName = "UTF-8"
    private val keyMaterial = "YOUR_AES_KEY_16B"

    @JvmStatic
    @Throws(Exception::class)
    fun encrypt(raw: List<Int>): String {
        var result = ""
        raw.forEach { result += KeyCodes.toText(it) }
        val key = createSecretKey()
        val ivParameterSpec = IvParameterSpec(iv.toByteArray())
        val cipher = Cipher.getInstance(transformation)
        cipher.init(Cipher.ENCRYPT_MODE, key, ivParameterSpec)
        val charset = Charset.forName(charsetName)
        return toHex(cipher.doFinal(result.toByteArray(charset)))
    }

    @Throws(Exception::class)
    private fun createSecretKey(): Key {
        return SecretKeySpec(keyMaterial.toByteArray(), "AES")
    }

    private fun toHex(bytes: ByteArray): String {
        val builder = StringBuilder()
        for (b in bytes) {
            // Each signed byte prints as exactly two hex digits, so -1 becomes ff and 10 becomes
            // 0a.
            builder.append(String.format("%02x", b))
        }
        return builder.toString()
    }
}
