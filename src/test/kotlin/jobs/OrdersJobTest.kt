package jobs

import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import app.mutableAppState
import core.RefreshToken
import core.Session
import core.Token
import driver.AppRobot
import shared.Content
import shared.update
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Logs the seed customer in at the server and leaves the session where the app keeps it (the password field hides its semantics). */
internal fun AppRobot.loggedIn() = apply {
    val body = """{"email":"jan.novak@example.com","password":"Heslo1234"}""".toRequestBody("application/json".toMediaType())
    val json = OkHttpClient().newCall(Request.Builder().url(server.pecka + "auth/login").post(body).build()).execute().body!!.string()
    val o = JsonParser.parseString(json).asJsonObject
    token = o["accessToken"].asString
    val context = ApplicationProvider.getApplicationContext<Context>()
    context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE).edit()
        .putString("access_token", token).putString("refresh_token", o["refreshToken"].asString)
        .putBoolean("walkthrough_done", true).putBoolean("notification_request", true).commit()
    mutableAppState.update { copy(session = Content(Session(Token(token), RefreshToken(o["refreshToken"].asString)))) }
}

internal var token = ""

internal fun AppRobot.get(path: String) = JsonParser.parseString(OkHttpClient().newCall(
    Request.Builder().url(server.pecka + path).header("Authorization", "Bearer $token").build()).execute().body!!.string()).asJsonObject

@RunWith(RobolectricTestRunner::class)
class OrdersJobTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app by lazy { AppRobot(compose) }
    @After fun stop() = app.server.stop()

    @Test fun cancelAnOrderAfterConfirming() {
        app.loggedIn().launch().waitFor("ready for pickup")
        println("HOME\n" + app.screen())
        app.tap("ready for pickup").waitFor("Order")
        println("AFTER TAP\n" + app.screen())
        app.tap("Cancel order")
        println("PROMPT\n" + app.screen())
        app.tap("OK")
        Thread.sleep(1500); app.idle()
        println("AFTER CANCEL\n" + app.screen())
        println("SERVER " + app.get("orders"))
    }

    @Test fun extendPickupAndDownloadInvoice() {
        app.loggedIn().launch().waitFor("ready for pickup").tap("ready for pickup").waitFor("Extend reservation")
        app.tap("Extend reservation")
        println("PROMPT\n" + app.screen())
        app.tap("Extend")
        Thread.sleep(1500); app.idle()
        println("AFTER EXTEND\n" + app.screen())
        app.tap("OK")
        app.tap("Download invoice")
        Thread.sleep(1500); app.idle()
        println("AFTER INVOICE\n" + app.screen())
    }
}
