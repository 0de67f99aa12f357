/*
 * Enum of app ID types whose only constant is FINOS.
 */
package finos.sdk.core.define

enum class AppIDType {
    FINOS
}
