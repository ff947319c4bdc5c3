/*
 * Supplies helpers that other job tests use and tests the order detail. loggedIn logs in over HTTP
 * and writes the tokens into preferences and app state. get reads the server's JSON with that
 * token, and tapExact clicks by exact text. The order tests open the waiting order and check both
 * the screen and the status the server reports. opensSavedPdf grants storage, runs a download and
 * polls for the PDF screen.
 */
package jobs

import android.Manifest
import android.app.Application
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import org.robolectric.Robolectric
import ui.Screen
import java.io.File
import java.io.FileNotFoundException
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import app.mutableAppState
import core.RefreshToken
import core.Session
import core.Token
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.performSemanticsAction
import driver.AppRobot
import shared.Content
import shared.update
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Logs the seed customer in at the server and leaves the session where the app keeps it (the password field hides its semantics). */
internal fun AppRobot.loggedIn() = apply {
    val body = """{"email":"jan.novak@example.com","password":"Heslo1234"}""".toRequestBody("application/json".toMediaType())
    // Posts the seed credentials to auth/login and reads the access and refresh tokens from the
    // reply.
    val json = OkHttpClient().newCall(Request.Builder().url(server.pecka + "auth/login").post(body).build()).execute().body!!.string()
    val o = JsonParser.parseString(json).asJsonObject
    token = o["accessToken"].asString
    val context = ApplicationProvider.getApplicationContext<Context>()
    // The tokens go into the default shared preferences file, with walkthrough_done and
    // notification_request set to true. commit writes them synchronously, before a later launch
    // reads them.
    context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE).edit()
        .putString("access_token", token).putString("refresh_token", o["refreshToken"].asString)
        .putBoolean("walkthrough_done", true).putBoolean("notification_request", true).commit()
    // The in-memory app state gets the same session, so the app sees the login without reading
    // preferences again.
    mutableAppState.update { copy(session = Content(Session(Token(token), RefreshToken(o["refreshToken"].asString)))) }
}

/**
 * Set by loggedIn and sent by get as the bearer token, so get before loggedIn sends an empty one.
 */
internal var token = ""

/**
 * Parses the body as a JSON object, so a reply that is not an object throws.
 */
internal fun AppRobot.get(path: String) = JsonParser.parseString(OkHttpClient().newCall(
    Request.Builder().url(server.pecka + path).header("Authorization", "Bearer $token").build()).execute().body!!.string()).asJsonObject

/** Clicks the element showing exactly this text, also when it lies below the visible part of a scroll. */
internal fun AppRobot.tapExact(compose: ComposeTestRule, text: String) = apply {
    // Matches the whole text, not a part of it. The semantics click reaches the node even when it
    // is scrolled out of view.
    compose.onAllNodes(hasText(text) and hasClickAction())[0].performSemanticsAction(SemanticsActions.OnClick)
    // Four idles let the effects of the click settle before the next step.
    repeat(4) { idle() }
}

abstract class OrdersJobBase : JobBase() {

    /**
     * Opens the order awaiting pickup, ending once its cancel action shows.
     */
    protected fun openWaitingOrder() = app.loggedIn().launch().waitFor("ready for pickup").tap("ready for pickup").waitFor("Cancel order")

    /**
     * Reads the status id of the first order the server lists.
     */
    protected fun status() = app.get("orders")["items"].asJsonArray.first().asJsonObject["status"].asJsonObject["id"].asString
}

class OrdersJobTest : OrdersJobBase() {
    @Test fun cancelAnOrderAfterConfirming() {
        openWaitingOrder().tapExact(compose, "Cancel order")
        app.waitFor("Cancel order 25100103?")
        // The status id must stay 8 until OK is pressed and become 7 after.
        assertEquals("8", status())
        app.tapExact(compose, "OK").waitFor("Order cancelled")
        assertEquals("7", status())
    }
}

class ExtendThePickupTest : OrdersJobBase() {
    @Test fun extendThePickup() {
        openWaitingOrder().tapExact(compose, "Extend reservation").waitFor("Extend the reservation?")
        app.tapExact(compose, "Extend").waitFor("Reservation extended")
        // The title above the text.
        val shown = app.screen()
        // The title's index must be at least 0 and below the body's index, so the title is present
        // and comes first. A missing body gives -1 and an empty range.
        assertTrue(shown, shown.indexOf("Reservation extended") in 0 until shown.indexOf("Your reservation has been extended."))
    }
}

class OpenAProductOfTheOrderTest : OrdersJobBase() {
    @Test fun openAProductOfTheOrder() {
        openWaitingOrder().tapExact(compose, "Vitamín C 1000 mg 60 tablet").waitFor("Product information")
    }
}

class TheComplaintLinkOpensItsPageTest : OrdersJobBase() {
    @Test fun theComplaintLinkOpensItsPage() {
        openWaitingOrder().tapExact(compose, "File a complaint")
        // The complaint page must carry the order number in its query.
        assertTrue(shadowOf(app.activity).nextStartedActivity.dataString!!.contains("reklamace?order=25100103"))
    }
}

/** Runs [open] with the storage permission, then checks that the PDF it saved opened in the viewer. */
internal fun AppRobot.opensSavedPdf(open: () -> Unit) {
    shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    open()
    val top = { activity.navigation.global.backstack.value.items.last().destination }
    // Polls up to 50 times at 100 ms for the PDF screen to reach the top of the back stack.
    repeat(50) { if (top() !is Screen.Pdf) { Thread.sleep(100); idle() } }
    assertTrue(screen(), top() is Screen.Pdf)
    // Exactly one file must exist in media and begin with the PDF header; single throws on none or
    // several.
    assertTrue(media.files.single().readText().startsWith("%PDF"))
}

class InvoiceOpensInThePdfViewerTest : OrdersJobBase() {
    @Test fun downloadTheInvoiceAndOpenIt() = app.opensSavedPdf { openWaitingOrder().tapExact(compose, "Download invoice") }
}
