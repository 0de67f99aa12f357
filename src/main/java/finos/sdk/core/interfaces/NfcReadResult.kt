/*
 * Carries a read outcome with nullable holder and document fields, raw dg1Data and dg2Data bytes,
 * rawJson, and isSuccess with errorMessage.
 */
package finos.sdk.core.interfaces

data class NfcReadResult(
    val documentNumber: String?,
    val firstName: String?,
    val lastName: String?,
    val dateOfBirth: String?,
    val dateOfExpiry: String?,
    val nationality: String?,
    val gender: String?,
    val faceImage: ByteArray?,
    val dg1Data: ByteArray?,
    val dg2Data: ByteArray?,
    val rawJson: String?,
    val isSuccess: Boolean,
    val errorMessage: String?
)
