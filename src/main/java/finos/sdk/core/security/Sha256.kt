package finos.sdk.core.security

import java.security.MessageDigest
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * SHA-256 digests and HMAC-SHA256 signatures, rendered as lowercase hex.
 */
internal object Sha256 {
    /** SHA-256 of the UTF-8 bytes of [text]. */
    fun hashHex(text: String): String =
        MessageDigest.getInstance("SHA-256").digest(text.encodeToByteArray()).toHex()

    /** HMAC-SHA256 of [message] under [key]. */
    fun hmacHex(key: ByteArray, message: ByteArray): String {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(key, "HmacSHA256"))
        return mac.doFinal(message).toHex()
    }

    private fun ByteArray.toHex(): String = joinToString("") { "%02x".format(it) }
}
