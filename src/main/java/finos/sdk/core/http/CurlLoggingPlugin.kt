package finos.sdk.core.http

import finos.sdk.core.constant.GeneratedDevConfig

import io.ktor.client.call.save
import io.ktor.client.plugins.api.Send
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.statement.bodyAsText
import io.ktor.http.content.OutgoingContent
import io.ktor.http.content.TextContent

import kotlin.time.TimeSource

/** Marker prefix so SDK network logs are easy to grep out of a device log. */
private const val LOG_TAG = "CURL:"

/**
 * Prints the response body, redacted to its length whenever any log headers are configured
 * to be masked.
 */
private fun logBody(body: String) {
    // Configuring any masked header also redacts the whole body. Only an empty mask list prints
    // the raw body.
    val printableBody = if (GeneratedDevConfig.maskedLogHeaders.isEmpty()) {
        body
    } else {
        redactLogBody(body)
    }
    // A redacted body is never empty, so "[empty]" only appears when masking is off.
    if (printableBody.isEmpty()) {
        println("$LOG_TAG <- [empty]")
        return
    }
    // Print in chunks so long JSON bodies aren't truncated by the platform log line limit.
    printableBody.chunked(3500).forEachIndexed { index, part ->
        val prefix = if (index == 0) "" else "[cont] "
        println("$LOG_TAG <- $prefix$part")
    }
}

/**
 * The length is counted in UTF-16 chars, not bytes.
 */
internal fun redactLogBody(body: String): String = "[redacted body; length=${body.length}]"

/**
 * Logs every request as an equivalent `curl` command, then the response status, duration and
 * body. No-op unless [GeneratedDevConfig.enableNetworkLogging] is set.
 */
internal val CurlLoggingPlugin = createClientPlugin("CurlLoggingPlugin") {
    on(Send) { request ->
        // When disabled, skip the curl/timing work entirely.
        if (!GeneratedDevConfig.enableNetworkLogging) {
            return@on proceed(request)
        }
        // The command reflects the builder at this point, before later pipeline stages run.
        val curl = request.buildCurlCommand()
        val start = TimeSource.Monotonic.markNow()
        println("$LOG_TAG $curl")

        try {
            // Buffer the response so we can log it here, then hand a fresh call back.
            val call = proceed(request).save()
            // Because save() reads the full body first, this time includes the download.
            val elapsedMs = start.elapsedNow().inWholeMilliseconds
            val status = call.response.status
            // Body read is best-effort: a failure here must never fail the actual request.
            val body = runCatching { call.response.bodyAsText() }
                .getOrElse { "<unreadable: ${it.message}>" }
            println("$LOG_TAG -> ${status.value} ${status.description} in ${elapsedMs}ms")
            logBody(body)
            call
        } catch (t: Throwable) {
            val elapsedMs = start.elapsedNow().inWholeMilliseconds
            println("$LOG_TAG -> FAILED in ${elapsedMs}ms: ${t.message}")
            throw t
        }
    }
}

/** Quote a value for a POSIX single-quoted shell string, escaping embedded `'`. */
private fun posixQuoted(value: String): String {
    // A value like it's becomes 'it'\''s', which closes the quote, adds an escaped quote and
    // reopens.
    val escaped = value.replace("'", "'\\''")
    return "'$escaped'"
}

/**
 * Render the request built so far as a `curl` command. Request bodies are described only by
 * type and length, and masked headers show `[masked]`. All actual request bytes still flow
 * through the real Ktor call.
 */
private fun HttpRequestBuilder.buildCurlCommand(): String = buildString {
    append("curl -X ").append(method.value).append(' ').append(posixQuoted(url.buildString()))

    // Flatten to "Name: value" pairs (multi-valued names get one -H each).
    for ((name, values) in headers.entries()) {
        for (value in values) {
            // Header names compare case-insensitively. Each value of a masked multi-valued header
            // is masked separately.
            val logValue = if (GeneratedDevConfig.maskedLogHeaders.any { it.equals(name, ignoreCase = true) }) {
                "[masked]"
            } else {
                value
            }
            append(" -H ").append(posixQuoted("$name: $logValue"))
        }
    }

    val body = this@buildCurlCommand.body
    when (body) {
        is TextContent -> {
            // The content type comes from the body object, not from the headers loop above.
            append(" -H ").append(posixQuoted("Content-Type: ${body.contentType}"))
            // Log only the length of the text body.
            if (body.text.isNotEmpty()) {
                append(" # [redacted text body; length=${body.text.length}]")
            }
        }

        is MultiPartFormDataContent -> {
            append(" # [multipart/form-data: ").append(body.contentType).append(']')
        }

        is OutgoingContent.ByteArrayContent -> {
            val size = body.bytes().size
            // An empty byte body adds nothing to the command.
            if (size > 0) append(" # [redacted byte body; length=$size]")
        }

        is OutgoingContent.NoContent -> Unit

        else -> append(" # [body: ").append(body::class.simpleName).append(']')
    }
}
