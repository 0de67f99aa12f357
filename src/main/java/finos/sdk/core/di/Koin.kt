/*
 * Sets up Koin dependency injection for the SDK, registering one shared HTTP client and singleton
 * services, managers and the eKYC gateway built from them.
 */
package finos.sdk.core.di

import finos.sdk.core.constant.SDKFinOS
import finos.sdk.core.domain.EkycFlowManager
import finos.sdk.core.domain.TransactionManager
import finos.sdk.core.gateway.EkycGateway
import finos.sdk.core.http.KtorClientFactory
import finos.sdk.core.service.SDKBackOfficeService
import finos.sdk.core.service.SDKEkycService
import finos.sdk.core.service.SDKSmsOtpService
import io.ktor.client.HttpClient
import org.koin.core.KoinApplication
import org.koin.core.context.startKoin
import org.koin.core.error.KoinApplicationAlreadyStartedException
import org.koin.dsl.module

fun initKoin(
    appDeclaration: KoinApplication.() -> Unit = {}
) {
    try {
        // The caller's declaration runs before commonModule is added, so it can configure the
        // application first.
        startKoin {
            appDeclaration()
            modules(commonModule)
        }
    } catch (_: KoinApplicationAlreadyStartedException) {
        // Koin is already running; keep the existing application.
    }
}

/**
 * Lets callers without trailing-lambda support start Koin with an empty declaration.
 */
fun initKoin() = initKoin {}

val commonModule = module {
    // This single client is shared by the three services below through get().
    single<HttpClient> { KtorClientFactory.create() }
    single { SDKEkycService(get()) }
    single { SDKBackOfficeService(get()) }
    single { SDKSmsOtpService(get()) }
    single { TransactionManager() }
    // The config is passed as a lambda, so it is read when EkycFlowManager calls it, not when the
    // singleton is built.
    single { EkycFlowManager { SDKFinOS.ekycConfigSDK } }
    single {
        EkycGateway(
            get<SDKEkycService>(),
            get<SDKBackOfficeService>(),
            get<SDKSmsOtpService>(),
            get<TransactionManager>(),
            get<EkycFlowManager>(),
        )
    }
}
