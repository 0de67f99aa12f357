/*
 * Generates a random version-4 UUID as its standard 36-character hyphenated string.
 */
package finos.sdk.core.util

import java.util.UUID

fun randomUuid(): String = UUID.randomUUID().toString()
