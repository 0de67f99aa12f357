package finos.sdk.core.auth

// Ném ra khi refresh() chờ /sdk/init quá budgetMs.
class RefreshTimeoutException(val budgetMs: Long) :
    Exception("sdk/init không hoàn tất trong $budgetMs ms")
