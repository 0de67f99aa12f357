/*
 * Contract for a result detail with a nullable code and a nullable message.
 */
package finos.sdk.core.define

interface EKYCSummaryDetail {
    val code: String?
    val message: String?
}
