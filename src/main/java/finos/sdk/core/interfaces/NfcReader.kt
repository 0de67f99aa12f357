/*
 * A suspend passport read that throws IllegalStateException, plus an NFC readiness check through
 * the optional Context.
 */
package finos.sdk.core.interfaces

import android.content.Context

class NfcReader(private val context: Context? = null) {
    suspend fun readPassport(canNumber: String, dateOfBirth: String, dateOfExpiry: String): NfcReadResult {
        // Will wire to jmrtd
        throw IllegalStateException("NfcReader not yet wired to jmrtd")
    }
    
    fun isNfcAvailable(): Boolean {
        // No Context, no NfcManager service or no default adapter each yields false rather than an
        // exception.
        val ctx = context ?: return false
        val nfcManager = ctx.getSystemService(Context.NFC_SERVICE) as? android.nfc.NfcManager ?: return false
        return nfcManager.defaultAdapter?.isEnabled ?: false
    }
}
