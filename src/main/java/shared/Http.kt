/*
 * Builds OkHttp requests and JSON bodies, runs calls synchronously, and turns every outcome into a
 * Result of ApiError or value. download sorts a call into a handled success, an ApiError parsed
 * from the error body, Timeout or NoConnection. execute adds JSON parsing on top, and the
 * remaining helpers classify those errors by status or network cause.
 */
package shared

import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.net.SocketTimeoutException

fun httpGet(url: HttpUrl, headers: Headers = Headers.headersOf()): Request =
    Request.Builder().url(url).headers(headers).build()

/**
 * header() replaces any Content-Type already in headers.
 */
fun httpPost(url: HttpUrl, body: RequestBody, headers: Headers, contentType: String? = null): Request =
    Request.Builder().url(url).headers(headers).post(body)
        .apply { contentType?.let { header("Content-Type", it) } }
        .build()

fun httpPut(url: HttpUrl, body: RequestBody, headers: Headers): Request =
    Request.Builder().url(url).headers(headers).put(body).build()

fun httpDelete(url: HttpUrl, headers: Headers, body: RequestBody?): Request =
    Request.Builder().url(url).headers(headers).delete(body).build()

fun request(url: HttpUrl, block: Request.Builder.() -> Request.Builder): Request =
    Request.Builder().url(url).block().build()

/**
 * The builder writes only the members, so the braces are added here.
 */
fun jsonBody(block: JsonBuilder.() -> Unit): RequestBody =
    StringBuilder("{").also { sb -> JsonBuilder { sb.append(it) }.block() }.append("}").toString()
        .toRequestBody("application/json; charset=utf-8".toMediaType())

/**
 * Runs the call; a successful response goes to handle, any other becomes an ApiError, and a failed
 * call becomes Timeout or NoConnection.
 */
fun <V> OkHttpClient.download(request: Request, handle: (Response) -> V): Result<ApiError, V> =
    try {
        // Blocks the calling thread; use closes the response whether handle returns or throws.
        newCall(request).execute().use { response ->
            if (response.isSuccessful) Success(handle(response)) else Failure(response.apiError())
        }
    } catch (e: SocketTimeoutException) {
        // Must come before the IOException catch, since SocketTimeoutException is an IOException
        // and would otherwise be reported as NoConnection.
        Failure(ApiError.Timeout(e.toString()))
    } catch (e: java.io.IOException) {
        Failure(ApiError.NoConnection(e.toString()))
    }

/**
 * A body that cannot be parsed, or that parse rejects, gives an ApiError.IOException.
 */
fun <V> OkHttpClient.execute(request: Request, parse: (Json) -> V): Result<ApiError, V> =
    download(request) { response ->
        try {
            // A null body throws here and also becomes IOException. The Result this lambda returns
            // is wrapped again by download, and flatMap unnests it.
            Success(parse(parseJsonTree(response.body!!.charStream())))
        } catch (e: Exception) {
            Failure(ApiError.IOException(request.url.toString(), response.code, response.headers, e.toString()))
        }
    }.flatMap { it }

// An error body {"code": .., "message": ..} gives WithMessage; any other gives IOException.
private fun Response.apiError(): ApiError {
    // Reads the whole body once; a missing body gives an empty string, which fails parsing and
    // falls to IOException.
    val text = body?.string().orEmpty()
    return try {
        val json = parseJsonTree(text.reader())
        // Needs string code and message fields; a numeric code also passes, since the parser keeps
        // numbers as text. The HTTP status is stored alongside.
        ApiError.WithMessage(json["message"].string, json["code"].string, code)
    } catch (e: Exception) {
        ApiError.IOException(request.url.toString(), code, headers, text)
    }
}

/**
 * Only errors that came with an HTTP response have a status; network errors give null, so is401
 * and is404 are false for them.
 */
private val ApiError.status: Int?
    get() = when (this) {
        is ApiError.WithMessage -> code
        is ApiError.IOException -> code
        else -> null
    }

val ApiError.is401: Boolean get() = status == 401

val ApiError.is404: Boolean get() = status == 404

val ApiError.isNetworkError: Boolean get() = this is ApiError.NoConnection || this is ApiError.Timeout

/**
 * Matches each call's request tag with equals and cancels both waiting and running calls.
 */
fun OkHttpClient.cancelRequests(tag: Any) =
    (dispatcher.queuedCalls() + dispatcher.runningCalls())
        .filter { it.request().tag() == tag }
        .forEach { it.cancel() }

fun OkHttpClient.Builder.logger(enabled: Boolean): OkHttpClient.Builder =
    if (!enabled) this else addInterceptor { chain ->
        log(chain.request(), "HTTP")
        // Logs the request before sending it and the response once it returns.
        log(chain.proceed(chain.request()), "HTTP")
    }
