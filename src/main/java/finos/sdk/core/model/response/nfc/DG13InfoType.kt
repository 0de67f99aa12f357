/*
 * Defines fifteen Long codes, each naming one personal-record field, as constants in a companion
 * object so callers can read them without creating an instance.
 */
package finos.sdk.core.model.response.nfc

class DG13InfoType {
    companion object {
        const val CARD_NUMBER        = 0x01L
        const val NAME               = 0x02L
        const val DATE_OF_BIRTH      = 0x03L
        const val SEX                = 0x04L
        const val NATIONALITY        = 0x05L
        const val NATION             = 0x06L
        const val RELIGION           = 0x07L
        const val HOMETOWN           = 0x08L
        const val ADDRESS            = 0x09L
        /**
         * These values are hexadecimal, so 0x0A is 10. Together the codes run from 1 to 15 with no
         * gaps or repeats.
         */
        const val CHARACTER          = 0x0AL
        const val ISSUE_DATE         = 0x0BL
        const val EXPIRED_DATE       = 0x0CL
        const val PARENT             = 0x0DL
        const val PARTNER_NAME       = 0x0EL
        const val PREVIOUS_NUMBER    = 0x0FL
    }
}
