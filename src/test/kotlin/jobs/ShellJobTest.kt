package jobs

import android.Manifest
import android.app.AlertDialog
import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ApplicationProvider
import com.cyvazo.android.core.api.Smartlook
import core.service.BenuFcmService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.util.Collections

class ShellJobTest : JobBase() {
    private val requests = Collections.synchronizedList(mutableListOf<String>())

    private fun toHome() = app.launch().tap("Get started").tap("Continue without logging in")

    private fun views(v: View): Sequence<View> =
        sequenceOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { views(g.getChildAt(it)) } } ?: emptySequence())

    // The password field hides itself from semantics: tap between the e-mail and "Continue", then type through the IME.
    private fun logIn() = app.apply {
        server.log = { requests += it }
        launch().tap("Get started")
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("jan.novak@example.com")
        tap("Continue").waitFor("Forgot")
        val button = compose.onAllNodes(hasText("Continue"), true).fetchSemanticsNodes().first().boundsInRoot
        val above = compose.onAllNodes(hasText("jan.novak@example.com"), true).fetchSemanticsNodes().first().boundsInRoot
        compose.onAllNodes(isRoot())[0].performTouchInput { click(Offset(button.center.x, (above.bottom + button.top) / 2)) }
        idle()
        views(activity.window.decorView).first { it.javaClass.name.endsWith("AndroidComposeView") }
            .onCreateInputConnection(EditorInfo())!!.commitText("Heslo1234", 1)
        idle()
        tap("Continue")
        repeat(30) { if (!found("Forgot")) return@apply; Thread.sleep(100); idle() }
    }

    private fun relaunch() = app.apply { controller.pause().stop().destroy() }.launch()

    private fun allowNotifications() =
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)

    @Test fun firstStartShowsWalkthroughAndFinishingItSkipsItNextStart() {
        app.launch().tap("Get started").waitFor("Continue without logging in")
        relaunch()
        assertFalse(app.found("Get started"))
        assertTrue(app.found("Continue without logging in"))
    }

    @Test fun switchTabsAndGoBack() {
        toHome().tap("Maybe later")
        app.tap("Cart").waitFor("Your cart is empty").back().waitFor("New products")
        app.tap("eRecipe").waitFor("Add ePrescription").back().waitFor("New products")
    }

    @Test fun pushOpensItsScreen() {
        toHome().tap("Maybe later")
        allowNotifications()
        assertEquals("eRecept", app.push(mapOf("type" to "E_RECEIPT", "id" to "7", "title" to "eRecept", "description" to "Nový eRecept")))
        app.waitFor("Add ePrescription")
    }

    @Test fun newTokenRegistersWithBothApis() {
        logIn()
        Robolectric.buildService(BenuFcmService::class.java).create().get().onNewToken("tok-1")
        Thread.sleep(1500); app.idle()
        assertTrue(requests.any { it.startsWith("POST /api/mobile/v1/customers/device") && "tok-1" in it && it.endsWith("200") })
        assertTrue(requests.any { it.startsWith("POST /api/1.1/device-token") && "tok-1" in it && it.endsWith("200") })
    }

    @Test fun acceptConsentTurnsOnTrackingThenAsksForNotifications() {
        logIn()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        app.waitFor("Stay informed")
        assertEquals("YOUR_SMARTLOOK_PROJECT_KEY", Smartlook.instance.preferences.projectKey)
    }

    @Test fun notificationPromptShowsOnce() {
        toHome().waitFor("Stay informed").tap("Maybe later").waitFor("New products")
        relaunch().tap("Continue without logging in")
        assertFalse(app.found("Stay informed"))
        assertTrue(app.found("New products"))
    }

}
