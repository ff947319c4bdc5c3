/*
 * Checks that outside entry points land on the right screen. Web links are sent to a freshly
 * launched activity, and the top of the navigation back stack is compared with the expected screen
 * class. A news push is checked by the image request it causes.
 */
package jobs

import android.Manifest
import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import ui.Screen

class LinkJobTest : JobBase() {
    private fun top() = app.activity.navigation.global.backstack.value.items.last().destination

    @Test fun webLinksOpenTheirScreens() {
        app.logInToHome(compose).waitFor("New products")
        listOf("/erp" to Screen.Prescriptions::class, "/news?id=502" to Screen.NewsDetail::class, "/lekarny" to Screen.Pharmacies::class,
            "/order_status?id=9103" to Screen.OrderDetail::class, "/webpay/sodexo" to Screen.BottomTabs.Tab1::class, "/vitaminy" to Screen.ProductList::class,
        ).forEach { (path, screen) ->
            app.controller.pause().stop().destroy()
            app.launch(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.pharmacy.example$path")))
            // Polls up to 50 times at 100 ms, about five seconds, stopping once the top screen
            // matches.
            repeat(50) { if (!screen.isInstance(top())) { Thread.sleep(100); app.idle() } }
            assertEquals(path, screen, top()::class)
        }
    }
}

class NewsPushJobTest : JobBase() {
    @Test fun newsPushOpensTheNewsWithItsImage() {
        app.launch().tap("Get started").tap("Continue without logging in").tap("Maybe later")
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val requests = app.requests()
        app.push(mapOf("type" to "COUPON", "id" to "501", "title" to "Novinka", "description" to "Slevy"))
        app.waitFor("VITAMINY20")
        // The request log must show the news image fetched, with the entry ending in 200.
        assertTrue(requests.any { it.startsWith("GET /api/1.1/image/news-501/") && it.endsWith("200") })
    }
}
