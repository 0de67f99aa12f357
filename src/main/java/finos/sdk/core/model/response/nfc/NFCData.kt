/*
 * Holds the identity fields read from a card's chip as one serializable response, nearly all of
 * them nullable strings. The face image may arrive under any of several keys, so
 * getEffectiveFaceImage picks one of them, and toString prints a chosen subset of the fields.
 */
package finos.sdk.core.model.response.nfc

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every parameter has a default, so keys missing from the input keep that default. Only idNumber
 * and nfcData get snake_case names. nfcInfo is never null because it starts as an empty NfcInfo.
 */
@Serializable
class NFCData(
    var signature: String? = null,
    var certificate: String? = null,
    var sod: String? = null,
    var mrz: String? = null,
    var faceImage: String? = null,
    var face_image: String? = null,
    var imageFace: String? = null,
    var cardNumber: String? = null,
    @SerialName("id_number") var idNumber: String? = null,
    var dateOfBirth: String? = null,
    var issueDate: String? = null,
    var previousNumber: String? = null,
    var name: String? = null,
    var sex: String? = null,
    var nationality: String? = null,
    var nation: String? = null,
    var religion: String? = null,
    var hometown: String? = null,
    var address: String? = null,
    var character: String? = null,
    var expiredDate: String? = null,
    var fatherName: String? = null,
    var motherName: String? = null,
    var partnerName: String? = null,
    var nfcInfo: NfcInfo = NfcInfo(),
    @SerialName("nfc_data") var nfcData: NfcInfo? = null
) {
    // First non-blank face image among the alternative fields, falling back to the DG2 data.
    fun getEffectiveFaceImage(): String? {
        // Blank strings count as missing, so face_image = "" with faceImage = "abc" returns "abc".
        // The result is null only when all five fields are null or blank.
        return face_image?.takeIf { it.isNotBlank() }
            ?: faceImage?.takeIf { it.isNotBlank() }
            ?: imageFace?.takeIf { it.isNotBlank() }
            ?: nfcInfo.dg2?.takeIf { it.isNotBlank() }
            ?: nfcData?.dg2?.takeIf { it.isNotBlank() }
    }

    /**
     * The output leaves out signature, certificate, sod, sex, character and all three face image
     * fields. The two NfcInfo values print through their own toString.
     */
    override fun toString(): String {
        return "NFCData(mrz=$mrz, cardNumber=$cardNumber, id_number=$idNumber, dateOfBirth=$dateOfBirth, issueDate=$issueDate, previousNumber=$previousNumber, name=$name, nationality=$nationality, nation=$nation, religion=$religion, hometown=$hometown, address=$address, expiredDate=$expiredDate, partnerName=$partnerName, motherName=$motherName, fatherName=$fatherName, nfcInfo=$nfcInfo, nfc_data=$nfcData)"
    }
}
