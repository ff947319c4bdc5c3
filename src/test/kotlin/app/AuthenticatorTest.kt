/*
 * Checks BenuAuthenticator against a real local HTTP server. Each call seeds the app state with a
 * session holding the token "old" and a chosen refresh token. The request is then sent with the
 * old token, and the test records what the server saw and which callbacks fired, either new tokens
 * or a logout.
 */
package app

import com.sun.net.httpserver.HttpServer
import core.RefreshToken
import core.Session
import core.Token
import java.net.InetSocketAddress
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import shared.Content
import shared.update

/**
 * A local server answers 401 to any token but "new". The refresh call is sent to it too: it gives
 * new tokens for the refresh token "r1" and refuses any other.
 */
@RunWith(RobolectricTestRunner::class)
class AuthenticatorTest {
    /**
     * Path and Authorization header of each request, in the order they arrived; the first test
     * compares the whole list.
     */
    private val seen = mutableListOf<Pair<String, String?>>()
    /**
     * Port 0 lets the system pick a free port, which base reads back.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            val body = ex.requestBody.readBytes().decodeToString()
            seen += ex.requestURI.path to ex.requestHeaders.getFirst("Authorization")
            val (code, answer) = when {
                ex.requestURI.path.endsWith("auth/refresh") ->
                    if (body.contains("\"r1\"")) 200 to """{"accessToken":"new","refreshToken":"r2"}""" else 401 to "{}"
                ex.requestHeaders.getFirst("Authorization") == "Bearer new" -> 200 to "{}"
                else -> 401 to "{}"
            }
            ex.sendResponseHeaders(code, answer.length.toLong())
            ex.responseBody.use { it.write(answer.toByteArray()) }
        }
        start()
    }
    private val base = "http://127.0.0.1:${server.address.port}"
    /**
     * Moves every request of the refresh client onto the local server, keeping only the encoded
     * path, so the refresh reaches it whatever host it was built for.
     */
    private val toServer = OkHttpClient.Builder().addInterceptor {
        it.proceed(it.request().newBuilder().url("$base${it.request().url.encodedPath}").build())
    }.build()

    private val newTokens = mutableListOf<Pair<Token, RefreshToken>>()
    private var logouts = 0

    private fun call(refreshToken: String): Int {
        mutableAppState.update { copy(session = Content(Session(Token("old"), RefreshToken(refreshToken)))) }
        val client = OkHttpClient.Builder()
            .authenticator(BenuAuthenticator({ t, r -> newTokens += t to r }, { logouts++ }, { toServer }))
            .build()
        val request = Request.Builder().url("$base/api/mobile/v1/orders").header("Authorization", "Bearer old").build()
        return client.newCall(request).execute().use { it.code }
    }

    @After
    fun stop() = server.stop(0)

    @Test
    fun a401IsRefreshedAndRetriedWithTheNewToken() {
        assertEquals(200, call("r1"))
        assertEquals(listOf(Token("new") to RefreshToken("r2")), newTokens)
        assertEquals(0, logouts)
        // The refresh request carries no Authorization header, and the orders call reaches the
        // server twice, first with the old token and then with the new one.
        assertEquals(
            listOf("/api/mobile/v1/orders" to "Bearer old", "/api/mobile/v1/auth/refresh" to null, "/api/mobile/v1/orders" to "Bearer new"),
            seen
        )
    }

    @Test
    fun aRefusedRefreshLogsOut() {
        // The server refuses the refresh token "stale", so no new tokens arrive, one logout is
        // reported and the original 401 is what the caller gets.
        assertEquals(401, call("stale"))
        assertEquals(1, logouts)
        assertEquals(emptyList<Any>(), newTokens)
    }
}
