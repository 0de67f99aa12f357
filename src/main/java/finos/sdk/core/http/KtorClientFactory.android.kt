package finos.sdk.core.http

import finos.sdk.core.constant.TlsPinConfig
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.okhttp.OkHttp
import okhttp3.CertificatePinner

actual fun createPlatformClient(config: HttpClientConfig<*>.() -> Unit): HttpClient =
    HttpClient(OkHttp) {
        config()
        engine {
            val pinner =
                CertificatePinner.Builder()
                    .apply {
                        // A host with an empty pin list gets no pin, and so does a host that
                        // OkHttp refuses as a pattern (one that is no host name).
                        TlsPinConfig.pinsByHost.forEach { (host, pins) ->
                            try {
                                add(host, *pins.toTypedArray())
                            } catch (_: IllegalArgumentException) {
                            }
                        }
                    }
                    .build()
            // Added after config() so this pinner is applied last and replaces any
            // certificatePinner the caller configured.
            config {
                certificatePinner(pinner)
            }
        }
    }
