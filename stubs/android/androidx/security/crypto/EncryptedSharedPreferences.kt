/*
 * Stand-in for EncryptedSharedPreferences of androidx.security:security-crypto, which no package
 * registry here serves. It keeps its entries in an ordinary preferences file: each key name as the
 * HMAC-SHA256 of the name under the master key, each string value AES-256-GCM encrypted with a
 * fresh IV. Only the members that the SDK calls are here; the others read the file as it is.
 */
package androidx.security.crypto

import android.content.Context
import android.content.SharedPreferences
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

class EncryptedSharedPreferences private constructor(
    private val prefs: SharedPreferences,
    private val key: SecretKey,
) : SharedPreferences by prefs {

    enum class PrefKeyEncryptionScheme { AES256_SIV }

    enum class PrefValueEncryptionScheme { AES256_GCM }

    override fun getString(key: String?, defValue: String?): String? =
        prefs.getString(encryptKey(key), null)?.let(::decrypt) ?: defValue

    override fun edit(): SharedPreferences.Editor = EncryptingEditor(prefs.edit())

    private inner class EncryptingEditor(private val editor: SharedPreferences.Editor) :
        SharedPreferences.Editor by editor {
        override fun putString(key: String?, value: String?): SharedPreferences.Editor = apply {
            editor.putString(encryptKey(key), value?.let(::encrypt))
        }
    }

    private fun encryptKey(name: String?): String {
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(key.encoded, "HmacSHA256")) }
        return Base64.getEncoder().encodeToString(mac.doFinal(name.orEmpty().encodeToByteArray()))
    }

    private fun encrypt(value: String): String {
        val iv = ByteArray(IV_BYTES).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance(TRANSFORMATION).apply { init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(128, iv)) }
        return Base64.getEncoder().encodeToString(iv + cipher.doFinal(value.encodeToByteArray()))
    }

    private fun decrypt(stored: String): String {
        val bytes = Base64.getDecoder().decode(stored)
        val cipher = Cipher.getInstance(TRANSFORMATION)
            .apply { init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, bytes, 0, IV_BYTES)) }
        return cipher.doFinal(bytes, IV_BYTES, bytes.size - IV_BYTES).decodeToString()
    }

    companion object {
        private const val TRANSFORMATION = "AES/GCM/NoPadding"
        private const val IV_BYTES = 12

        fun create(
            context: Context,
            fileName: String,
            masterKey: MasterKey,
            prefKeyEncryptionScheme: PrefKeyEncryptionScheme,
            prefValueEncryptionScheme: PrefValueEncryptionScheme,
        ): SharedPreferences =
            EncryptedSharedPreferences(context.getSharedPreferences(fileName, Context.MODE_PRIVATE), masterKey.key)
    }
}
