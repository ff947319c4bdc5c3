package app

import core.RefreshToken
import core.Session
import core.Token
import core.sessionRequestCallback

import okhttp3.Authenticator
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

import shared.Failure
import shared.Success
import shared.contentOrNull
import shared.get
import shared.string
import shared.update

/**
 * On a 401 to a signed request, trades the customer's refresh token for new tokens and sends the
 * request again with the new access token. A refresh the server refuses (401) logs the customer
 * out through onRefreshFailed; any other refresh failure gives up and the 401 reaches the caller.
 * A request signed with an older token than the current one is only signed again, so parallel
 * 401s refresh once.
 */
class BenuAuthenticator(
    private val onNewTokens: (Token, RefreshToken) -> Unit,
    private val onRefreshFailed: () -> Unit,
    private val client: () -> OkHttpClient = { refreshClient },
) : Authenticator {
    override fun authenticate(route: Route?, response: Response): Request? = synchronized(this) {
        val sent = response.request.header("Authorization") ?: return null
        val session = appState.value().session.contentOrNull ?: return null
        if (sent != getBearerToken(session.token)) return response.sign(session.token)

        when (val result = client().refreshToken(tokenRefreshRequest(session)) {
            Session(Token(this["accessToken"].string), RefreshToken(this["refreshToken"].string))
        }) {
            is Success -> {
                onNewTokens(result.value.token, result.value.refreshToken)
                response.sign(result.value.token)
            }
            is Failure -> {
                onRefreshFailed()
                null
            }
            null -> null
        }
    }
}

/**
 * The same for the device's apatika session. A refused refresh drops the cached session, so the
 * next call asks for a new one.
 */
object ApatikaAuthenticator : Authenticator {
    override fun authenticate(route: Route?, response: Response): Request? = synchronized(this) {
        val sent = response.request.header("Authorization") ?: return null
        val session = appState.value().apatikaSession ?: return null
        if (sent != getBearerToken(session.token)) return response.sign(session.token)

        when (val result = refreshClient.refreshToken(apatikaTokenRefreshRequest(session)) { sessionRequestCallback()(this) }) {
            is Success -> {
                mutableAppState.update { copy(apatikaSession = result.value) }
                response.sign(result.value.token)
            }
            is Failure -> {
                mutableAppState.update { copy(apatikaSession = null) }
                null
            }
            null -> null
        }
    }
}
