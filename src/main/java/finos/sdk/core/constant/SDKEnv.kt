/*
 * Defines the four SDK environments and parses loose text into one.
 */
package finos.sdk.core.constant

enum class SDKEnv(val wireValue: String) {
    TEST("test"),
    STAG("stag"),
    UAT("uat"),
    PROD("prod");

    companion object {
        /**
         * Input is trimmed and lowercased, so " Prod " gives PROD; null or unknown text falls back
         * to TEST.
         */
        fun fromString(value: String?): SDKEnv =
            when (value?.trim()?.lowercase()) {
                "dev", "test", "env_test", "envtest" -> TEST
                "staging", "stag" -> STAG
                "uat" -> UAT
                "prod", "production" -> PROD
                else -> TEST
            }
    }
}
