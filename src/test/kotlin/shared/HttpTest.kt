/*
 * Checks how execute turns HTTP outcomes into Success or one kind of ApiError, using OkHttp
 * clients whose interceptor answers or throws without any network. answer returns a fixed response
 * with the given status and body, and failWith throws the given IOException. error unwraps a
 * Failure and throws on a Success.
 */
package shared

import java.io.IOException
import java.net.SocketTimeoutException
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class HttpTest {
    private val request = httpGet("http://127.0.0.1/x".toHttpUrl())

    private fun answer(code: Int, body: String) = OkHttpClient.Builder().addInterceptor { chain ->
        Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(code).message("-")
            .body(body.toResponseBody()).build()
    }.build()

    private fun failWith(e: IOException) = OkHttpClient.Builder().addInterceptor { throw e }.build()

    private fun <V> Result<ApiError, V>.error() = (this as Failure).value

    @Test
    fun errorBodyGivesWithMessageAndOtherFailuresTheirKind() {
        // A JSON error body becomes WithMessage, carrying the message, the numeric code as a
        // string and the status.
        assertEquals(
            ApiError.WithMessage("Košík neexistuje", "4018", 404),
            answer(404, """{"code":4018,"message":"Košík neexistuje"}""").execute(request) {}.error(),
        )
        // A non-JSON 401 body becomes IOException flagged is401. A 200 whose read block asks for a
        // missing key also ends as IOException.
        val raw = answer(401, "<html/>").execute(request) {}.error()
        assertTrue(raw is ApiError.IOException && raw.is401)
        assertTrue(answer(200, "{}").execute(request) { it["v"].string }.error() is ApiError.IOException)
        // A socket timeout maps to Timeout; any other IOException maps to NoConnection.
        assertTrue(failWith(SocketTimeoutException()).execute(request) {}.error() is ApiError.Timeout)
        assertTrue(failWith(IOException()).execute(request) {}.error() is ApiError.NoConnection)
        assertEquals(Success("ok"), answer(200, """{"v":"ok"}""").execute(request) { it["v"].string })
    }
}
