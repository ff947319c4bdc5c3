/*
 * Builds OkHttp URLs and headers for three backends and wraps HTTP calls as Worker extensions.
 * Each base-URL function reads its root from a JVM system property, falls back to a built-in
 * default, and appends the given path. The get, put, post and delete helpers build a request with
 * the shared http* builders and pass it, with a JSON parser, to client.execute, which returns
 * Result<ApiError, V>.
 */
package core

import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import shared.ApiError
import shared.Json
import shared.Result
import shared.Worker
import shared.execute
import shared.httpDelete
import shared.httpGet
import shared.httpPost
import shared.httpPut
import shared.jsonBody

/**
 * The root and args are joined as plain strings, so an overriding property must end with a slash;
 * an invalid result makes toHttpUrl throw IllegalArgumentException.
 */
fun pecka(args: String): HttpUrl {
    return (System.getProperty("lekarna.api.pecka", "https://www.belrorex.cz/api/mobile/v1/") + args).toHttpUrl()
}

fun apatika(args: String): HttpUrl {
    return (System.getProperty("lekarna.api.apatika", "https://mo.belrorex.cz/api/1.1/") + args).toHttpUrl()
}

fun luigi(args: String): HttpUrl {
    return (System.getProperty("lekarna.api.luigi", "https://live.luigisbox.com/") + args).toHttpUrl()
}

fun headers(token: Token? = null): Headers {
    return Headers.Builder()
        .add("User-Agent", "benu-android/v2.10.0")
        .apply {
            // Authorization is added only when a token is passed; otherwise only User-Agent is
            // sent.
            token?.let {
                add("Authorization", "Bearer ${it.value}")
            }
        }.build()
}

fun <V> Worker.get(
    client: OkHttpClient = app.httpClient,
    url: HttpUrl,
    headers: Headers = headers(),
    parser: (Json) -> V,
): Result<ApiError, V> {
    return client.execute(httpGet(url, headers), parser)
}

/**
 * Unlike the other helpers, headers has no default here, so every PUT must supply them.
 */
fun <V> Worker.put(
    client: OkHttpClient = app.httpClient,
    url: HttpUrl,
    body: RequestBody,
    headers: Headers,
    parser: (Json) -> V,
): Result<ApiError, V> {
    return client.execute(httpPut(url, body, headers), parser)
}

fun <V> Worker.post(
    client: OkHttpClient = app.httpClient,
    url: HttpUrl,
    body: RequestBody =
        jsonBody {
            // no-op
        },
    headers: Headers = headers(),
    contentType: String? = null,
    tag: Any? = null,
    parser: (Json) -> V,
): Result<ApiError, V> {
    // The request is rebuilt only to attach tag; contentType goes through to httpPost.
    return client.execute(httpPost(url, body, headers, contentType).newBuilder().tag(tag).build(), parser)
}

/**
 * Calls without a parser resolve to this overload, which ignores the body and yields Unit.
 */
fun Worker.post(
    client: OkHttpClient = app.httpClient,
    url: HttpUrl,
    body: RequestBody =
        jsonBody {
            // no-op
        },
    headers: Headers = headers(),
): Result<ApiError, Unit> {
    return client.execute(httpPost(url, body, headers)) {
        // no-op
    }
}

fun <V> Worker.delete(
    client: OkHttpClient = app.httpClient,
    url: HttpUrl,
    headers: Headers = headers(),
    body: RequestBody? = null,
    parser: (Json) -> V,
): Result<ApiError, V> = client.execute(httpDelete(url, headers, body), parser)
