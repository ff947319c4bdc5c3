/*
 * Covers the app shell: the first-run walkthrough, a stored session, recreation, deep links into
 * the web view, push messages, the one-time notification prompt, token registration, consent and
 * back navigation between tabs. Most tests go through launch, restart or recreate and then read
 * the screen. NewTokenJobTest and ConsentJobTest instead build the messaging service, read
 * manifest metadata and press the latest alert dialog.
 */
package jobs

import android.Manifest
import android.app.AlertDialog
import android.app.Application
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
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

class ShellJobTest : JobBase() {

    /**
     * Stops at home behind the notification prompt. Callers either dismiss that prompt or assert
     * on it.
     */
    private fun toHome() = app.launch().tap("Get started").tap("Continue without logging in")

    /**
     * Walks the view tree depth-first: the view itself, then each child's subtree in child order.
     * Views that are not ViewGroups yield only themselves.
     */
    private fun views(v: View): Sequence<View> =
        sequenceOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { views(g.getChildAt(it)) } } ?: emptySequence())

    private fun relaunch() = app.restart()

    /**
     * Grants POST_NOTIFICATIONS on the application shadow before a push is sent.
     */
    private fun allowNotifications() =
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)

    @Test fun firstStartShowsWalkthroughAndFinishingItSkipsItNextStart() {
        // Finishing the walkthrough is enough. After a restart the walkthrough must be gone, while
        // the login choice still shows.
        app.launch().tap("Get started").waitFor("Continue without logging in")
        relaunch()
        assertFalse(app.found("Get started"))
        assertTrue(app.found("Continue without logging in"))
    }

    @Test fun storedSessionStartsOnHomeAndRecreationKeepsTheScreen() {
        // loggedIn() before launch starts on home with the greeting. After recreation the eRecipe
        // tab must still be shown, not home.
        app.loggedIn().launch().waitFor("What are you looking for, Jan").tap("eRecipe").waitFor("ePrescriptions")
        app.recreate()
        app.waitFor("ePrescriptions")
        assertFalse(app.found("What are you looking for"))
    }

    @Test fun anArticleLinkOpensItsPageInTheWebView() {
        toHome().tap("Maybe later").link("https://www.pharmacy.example/o-nas")
        // Polls up to 30 times, 100 ms apart, until a WebView is in the decor view. The assertion
        // reads the URL its shadow last loaded; first() throws if none appeared.
        repeat(30) { if (views(app.activity.window.decorView).none { it is WebView }) { Thread.sleep(100); app.idle() } }
        assertEquals("https://www.pharmacy.example/o-nas", shadowOf(views(app.activity.window.decorView).filterIsInstance<WebView>().first()).lastLoadedUrl)
    }

    @Test fun pushOpensItsScreen() {
        toHome().tap("Maybe later")
        allowNotifications()
        // push returns a string that must equal the title sent. The E_RECEIPT type must open the
        // ePrescription screen.
        assertEquals("eRecept", app.push(mapOf("type" to "E_RECEIPT", "id" to "7", "title" to "eRecept", "description" to "Nový eRecept")))
        app.waitFor("Add ePrescription")
        // The shop's status update of a reserved ePrescription opens the same screen.
        app.tap("Home").waitFor("New products")
        // This payload uses an eventType key instead of type and has no id, yet it must reach the
        // same screen.
        app.push(mapOf("eventType" to "ERP_STATUS_UPDATE", "title" to "eRecept", "description" to "Rezervace je připravena"))
        app.waitFor("Add ePrescription")
    }

    @Test fun notificationPromptShowsOnce() {
        // The prompt is dismissed once. After a relaunch, passing the login choice must reach home
        // without it.
        toHome().waitFor("Stay informed").tap("Maybe later").waitFor("New products")
        relaunch().tap("Continue without logging in")
        assertFalse(app.found("Stay informed"))
        assertTrue(app.found("New products"))
    }
}

class NewTokenJobTest : JobBase() {
    @Test fun newTokenRegistersWithBothApis() {
        val requests = app.requests()
        app.logIn(compose).waitFor("Jan")
        // The service is built through Robolectric and onNewToken is called directly. The fixed
        // 1.5 s sleep gives the requests time before the main looper is idled.
        Robolectric.buildService(BenuFcmService::class.java).create().get().onNewToken("tok-1")
        Thread.sleep(1500); app.idle()
        // Both endpoints must have logged a POST containing the token and ending in 200.
        assertTrue(requests.any { it.startsWith("POST /api/mobile/v1/customers/device") && "tok-1" in it && it.endsWith("200") })
        assertTrue(requests.any { it.startsWith("POST /api/1.1/device-token") && "tok-1" in it && it.endsWith("200") })
    }
}

class ConsentJobTest : JobBase() {
    @Test fun acceptConsentTurnsOnTrackingThenAsksForNotifications() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val meta = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
        // Analytics collection must be off in the manifest metadata. The default of true makes a
        // missing key fail.
        assertFalse(meta.getBoolean("firebase_analytics_collection_enabled", true))
        app.logIn(compose).waitFor("Jan")
        // Presses the consent dialog's positive button. The notification prompt must follow, and
        // the project key in the library's preferences must equal the configured string.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        app.waitFor("Stay informed")
        assertEquals("YOUR_SMARTLOOK_PROJECT_KEY", Smartlook.instance.preferences.projectKey)
    }
}

// Back writes the navigation state outside the screens' composition: in a JVM after other tests that change went unseen.
class TabsJobTest : JobBase() {
    @Test fun switchTabsAndGoBack() {
        app.launch().tap("Get started").tap("Continue without logging in").skipPrompts()
        // back() from either tab must return to home's content.
        app.tap("Cart").waitFor("Your cart is empty").back().waitFor("New products")
        app.tap("eRecipe").waitFor("Add ePrescription").back().waitFor("New products")
    }
}
