/*
 * Holds the app's process-wide globals and wires them together: the lateinit platform handles must
 * be assigned before any message is sent, since send reads prefs, files and app. The send function
 * funnels each message through one serial state thread into either the message's own action or
 * updateAppState on the shared state cache. The base OkHttp client's authenticator writes
 * refreshed tokens back into that state, or on refresh failure sends a logout message and signals
 * logoutInbox. Refresh requests for two backends are built here, and refreshToken runs one and
 * maps the response to Success, Failure or null.
 */
package app

import android.app.Application
import android.content.SharedPreferences

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig

import core.AppState
import core.BenuDatabase
import core.Session
import core.SessionMsg
import core.Token
import core.apatika
import core.headers
import core.pecka
import core.updateAppState

import ui.logoutInbox

import java.io.File
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import okhttp3.Authenticator
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import okio.BufferedSink

import shared.Atom
import shared.AtomicCache
import shared.BaseMsg
import shared.Content
import shared.CoroutineMsg
import shared.Dispatcher
import shared.Failure
import shared.Json
import shared.JsonBuilder
import shared.Loading
import shared.Result
import shared.RunOnStateThread
import shared.Success
import shared.coroutine
import shared.httpPost
import shared.log
import shared.logException
import shared.logger
import shared.parseJsonTree
import shared.update

internal lateinit var app: Application

internal lateinit var files: File

lateinit var database: BenuDatabase

internal lateinit var prefs: SharedPreferences

lateinit var analytics: FirebaseAnalytics

/**
 * One core thread with a queue bound of 512 runs messages strictly in submission order, one at a
 * time; once 512 are waiting, execute throws RejectedExecutionException, which send catches.
 */
private val stateThread =
    ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, ArrayBlockingQueue(512))

/**
 * Pairs the serial state executor with an unbounded cached thread pool.
 */
private val dispatcher = Dispatcher(stateThread, Executors.newCachedThreadPool())

internal val mutableAppState = AtomicCache<AppState>(AppState())
/**
 * Writable as mutableAppState inside the module, exposed outside only through the Atom type.
 */
val appState: Atom<AppState> = mutableAppState

val httpClient: OkHttpClient =
    OkHttpClient.Builder()
        .logger(false)
        .authenticator(
            BenuAuthenticator(
                { newToken, newRefreshToken ->
                    mutableAppState.update {
                        // Only a session already holding Content gets the new token pair, keeping
                        // its update field; Loading, Failure and null sessions are left unchanged.
                        copy(
                            session = session?.let {
                                when (it) {
                                    is Content -> Content(it.value.copy(newToken, newRefreshToken), it.update)
                                    is Loading, is Failure -> it
                                }
                            }
                        )
                    }
                },
                {
                    // Logout goes through the state queue like any message, while trySend signals
                    // the UI without suspending.
                    send(SessionMsg.Logout)
                    logoutInbox.trySend(Unit)
                }
            )
        ).build()

/**
 * newBuilder shares the base client's connection pool and interceptors, so only the call timeout
 * differs here.
 */
val downloadClient: OkHttpClient = httpClient.newBuilder().callTimeout(1, TimeUnit.MINUTES).build()
val apatikaClient: OkHttpClient = httpClient.newBuilder().authenticator(ApatikaAuthenticator).build()
/**
 * With no authenticator, a 401 on a refresh call comes back to the caller instead of starting
 * another refresh.
 */
internal val refreshClient: OkHttpClient = httpClient.newBuilder().authenticator(Authenticator.NONE).build()

internal fun apatikaTokenRefreshRequest(session: Session): Request {
    val body =
        object : RequestBody() {
            override fun contentType() = "application/json; charset=utf-8".toMediaTypeOrNull()

            // The JSON is streamed straight into the sink; JsonBuilder writes only the pairs, so
            // the braces are written around it here.
            override fun writeTo(sink: BufferedSink) {
                val write: (String) -> Unit = sink::writeUtf8
                write("{")
                with(JsonBuilder(write)) {
                    "grant_type".."refresh_token"
                    "refresh_token"..session.refreshToken.value
                }
                write("}")
            }
        }
    return httpPost(apatika("refresh-token"), body, headers())
}

// todo how about sign this request directly
internal fun tokenRefreshRequest(session: Session): Request {
    val body =
        object : RequestBody() {
            override fun contentType() = "application/json; charset=utf-8".toMediaTypeOrNull()

            override fun writeTo(sink: BufferedSink) {
                val write: (String) -> Unit = sink::writeUtf8
                write("{")
                with(JsonBuilder(write)) {
                    "refreshToken"..session.refreshToken.value
                }
                write("}")
            }
        }
    return httpPost(pecka("auth/refresh"), body, headers())
}

fun send(msg: BaseMsg) {
    try {
        stateThread.execute(object : Runnable {
            // Makes the queue dump after a rejection print the message rather than a runnable
            // identity.
            override fun toString() = msg.toString()

            override fun run() {
                log(msg, "MSG")

                // RunOnStateThread messages run their own action; every other message is reduced
                // into the state by updateAppState.
                if (msg is RunOnStateThread) {
                    coroutine(dispatcher + CoroutineMsg(msg), { msg.action(msg) }) { log(it, "CORE") }
                } else {
                    coroutine(
                        dispatcher + CoroutineMsg(msg),
                        {
                            updateAppState(
                                mutableAppState,
                                msg,
                                prefs,
                                files,
                                app.contentResolver!!,
                                app.applicationContext
                            )
                        }
                    ) { log(it, "CORE") }
                }
            }
        })
    } catch (e: RejectedExecutionException) {
        // The rejected message is dropped, not retried.
        logException(e)
        // dump what is still waiting in the full queue
        for (runnable in stateThread.queue) log(runnable, "QUEUE")
    }
}

fun remoteConfig(key: String): String = Firebase.remoteConfig.getString(key)

internal fun getBearerToken(token: Token) = "Bearer ${token.value}"

/**
 * Rebuilds the request that produced this response, replacing any earlier Authorization header, so
 * it can be retried with the new token.
 */
internal fun Response.sign(token: Token) = request.newBuilder().header("Authorization", getBearerToken(token)).build()

// null when the call failed or ended with a status other than success or 401
internal fun OkHttpClient.refreshToken(request: Request, eat: Json.() -> Session): Result<Unit, Session>? =
    try {
        // use closes the response whether parsing succeeds or throws.
        newCall(request).execute().use { response ->
            when {
                response.isSuccessful -> Success(parseJsonTree(response.body!!.charStream()).eat())
                // A 401 means the refresh token itself was refused, which callers can tell apart
                // from the null of transient errors.
                response.code == 401 -> Failure(Unit)
                else -> null
            }
        }
    } catch (e: Exception) {
        // Network errors and failures thrown while parsing or by eat all end up as null.
        null
    }
