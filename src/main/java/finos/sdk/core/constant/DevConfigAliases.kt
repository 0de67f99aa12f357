/*
 * Gives GeneratedDevConfig a second name, DevConfigInternal; both refer to the same object.
 */
package finos.sdk.core.constant

typealias DevConfigInternal = GeneratedDevConfig
