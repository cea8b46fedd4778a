/*
 * Hashes text with SHA-256 into 64 lowercase hex characters. Signing joins each key code's
 * KeyCodes.toText into one string, hashes it, then hashes that hex digest with the salt appended.
 */
package com.prilafen.keyboard.edittext.crypto

import com.prilafen.keyboard.key.KeyCodes
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object Sha256Util {

    private val defaultSalt = "YOUR_DEFAULT_SALT"

    @JvmStatic
    @Throws(NoSuchAlgorithmException::class)
    fun sha256(data: String): String {
        val digest = MessageDigest.getInstance("SHA-256")
        digest.update(data.toByteArray())
        return toHex(digest.digest())
    }

    @JvmStatic
    fun toHex(bytes: ByteArray): String {
        var result = ""
        for (byte in bytes) {
            // Masking turns -1 into 255, which prints as ff; values below 16, such as 10 printing
            // as a, get a leading zero below.
            val byteStr = (byte.toInt() and 0xFF).toString(16)
            if (byteStr.length == 1) {
                result += "0" + byteStr
            } else {
                result += byteStr
            }
        }
        return result
    }

    @JvmStatic
    fun sign(raw: List<Int>, salt: String?): String {
        var result = ""
        raw.forEach { result += KeyCodes.toText(it) }
        // A null salt falls back to defaultSalt.
        val salt = salt?.run { this } ?: defaultSalt
        try {
            result = sha256(result)
            result = sha256(result + salt)
        } catch (e: NoSuchAlgorithmException) {
            // If SHA-256 is unavailable, the first sha256 call throws before result is reassigned,
            // so the joined key text is returned unhashed.
            e.printStackTrace()
        }
        return result
    }
}
