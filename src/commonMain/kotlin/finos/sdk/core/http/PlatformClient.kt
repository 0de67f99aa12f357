package finos.sdk.core.http

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig

/**
 * Builds the platform's HttpClient with its engine, then applies [config].
 */
expect fun createPlatformClient(config: HttpClientConfig<*>.() -> Unit): HttpClient
