/*
 * Gives subclasses three stateless helpers. The first is AES-GCM encryption with key and nonce cut
 * from sign and rand strings. The second is AES-GCM decryption returning null on failure. The
 * third is an HMAC-SHA1 hex signature over a timestamp and uuid.
 */
package com.sy277.app.open

import android.util.Base64

import androidx.lifecycle.ViewModel

import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

import kotlin.text.Charsets

import okio.internal.commonToUtf8String

open class OpenViewModel : ViewModel() {

    /**
     * AES-GCM 加密算法
     * plaintext 明文
     * sign 密钥 ，取用 sign 值前 16 位
     * rand 随机字符串，用于获取 nonce，取中间 12 位
     */
    fun aesGcmEncrypt(plaintext: String, sign: String, rand: String): String {
        val key = sign.take(16)

        //随机字符串
        val mid = rand.length / 2
        // rand needs at least 12 characters. For example, length 20 gives mid 10, so nonce is
        // characters 4 to 15.
        val nonce = rand.substring(mid - 6, mid + 6)

        //最后16位
        val lastChar16 = sign.substring(sign.length - 16, sign.length)
        val keyBytes = key.toByteArray().copyOf(16)
        val nonceBytes = nonce.toByteArray().copyOf(12)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        val keySpec = SecretKeySpec(keyBytes, "AES")
        val spec = GCMParameterSpec(128, nonceBytes)
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, spec)
        // The Base64 output holds the ciphertext followed by the 16-byte GCM tag, with no line
        // breaks.
        return Base64.encode(
            cipher.doFinal("$plaintext$lastChar16".toByteArray()),
            Base64.NO_WRAP
        ).commonToUtf8String()
    }

    fun aesGcmDecryptSafe(
        ciphertext: String,
        iv: String,
        key: String,
        tagLengthBit: Int = 128
    ): String? {
        return try {
            // 密钥处理
            val keyBytes = key.toByteArray(Charsets.UTF_8)
            // Keys shorter than 16 bytes are zero-padded and longer ones truncated, so multi-byte
            // characters can cut the key text short.
            val aesKey = keyBytes.copyOf(16) // 128-bit AES key
            val secretKey = SecretKeySpec(aesKey, "AES")

            // IV/Nonce 处理
            val ivBytes = iv.toByteArray(Charsets.UTF_8)
            val nonce = ivBytes.copyOf(12) // 推荐 GCM IV 长度

            val decodedCipherBytes = Base64.decode(ciphertext, Base64.NO_WRAP)

            // AES-GCM 解密
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            val gcmSpec = GCMParameterSpec(tagLengthBit, nonce)
            cipher.init(Cipher.DECRYPT_MODE, secretKey, gcmSpec)

            // Throws on a wrong key or nonce, altered data or bad Base64 input; the catch turns
            // any of these into null.
            val plainBytes = cipher.doFinal(decodedCipherBytes)

            String(plainBytes, Charsets.UTF_8)

        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }


    /**
     * 计算签名
     */
    @OptIn(ExperimentalStdlibApi::class)
    fun calcSign(now: Long, uuid: String): String {
        val salt = "YOUR_SIGN_SALT"
        val secretKey = "YOUR_SIGN_SECRET"
        // For example, now=1000 and uuid=ab give salt=<salt>&timestamp=1000&uuid=ab followed
        // directly by secretKey, with no separator.
        val unsigned = "salt=$salt&timestamp=$now&uuid=$uuid$secretKey"
        val secretKeySpec = SecretKeySpec(salt.toByteArray(), "HmacSHA1")
        val mac = Mac.getInstance("HmacSHA1")
        mac.init(secretKeySpec)
        val data = unsigned.toByteArray(Charsets.UTF_8)
        // HMAC-SHA1 yields 20 bytes, so hexStr is 40 lowercase hex characters.
        val byteArray = mac.doFinal(data)
        val hexStr = byteArray.toHexString()
        return hexStr
    }
}
