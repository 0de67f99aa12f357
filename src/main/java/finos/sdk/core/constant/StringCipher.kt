/*
 * Turns a string into an int array and back by XOR-ing each UTF-8 byte with KEY, whose 32 bytes
 * repeat by index. decode undoes encode.
 */
package finos.sdk.core.constant

object StringCipher {
    // Placeholder key; the real value is supplied at build time.
    private val KEY = byteArrayOf(
        0x00, 0x00, 0x00, 0x00,
        0x00, 0x00, 0x00, 0x00,
        0x00, 0x00, 0x00, 0x00,
        0x00, 0x00, 0x00, 0x00,
        0x00, 0x00, 0x00, 0x00,
        0x00, 0x00, 0x00, 0x00,
        0x00, 0x00, 0x00, 0x00,
        0x00, 0x00, 0x00, 0x00
    )

    fun decode(data: IntArray): String {
        val bytes = ByteArray(data.size){
            (data[it] xor ((KEY[it % KEY.size].toInt()) and 0xFF))
                .toByte()
        }
        return bytes.decodeToString()
    }

    fun encode(plain: String): IntArray{
        val bytes = plain.encodeToByteArray()
        val ints = IntArray(bytes.size){
            // Masking with 0xFF stops negative bytes from sign-extending, so byte -1 becomes 255
            // before the XOR and every result stays in 0..255.
            bytes[it].toInt() and 0XFF xor (KEY[it% KEY.size].toInt()) and 0XFF
        }
        return ints
    }
}
