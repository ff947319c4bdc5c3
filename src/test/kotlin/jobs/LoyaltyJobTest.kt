/*
 * Covers the loyalty card, coupons, purchases and favourites for a guest and for the seed
 * customer. Tests enter through the login helpers, move by header tiles chosen by index, and check
 * the screen or the server's customer record. The card tests first delete cardNumber from every
 * customer the test server holds, so the app sees a member without a card. Tall screens are set
 * where rows lie below the default height.
 */
package jobs

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

class LoyaltyJobTest : JobBase() {
    @Test fun guestSeesWaysToGetCard() {
        app.launch().tap("Get started").tap("Continue without logging in").skipPrompts()
        // For a guest, the first header tile must offer pairing a card.
        app.tapHeader(compose, 0, "Pair my card")
    }
}

class MemberSeesCardNumberTest : JobBase() {
    @Test fun memberSeesCardNumber() {
        app.logInToHome(compose)
        app.tapHeader(compose, 0, "Close").waitFor("2700123456789")
        // The card screen replaces home, so the bestsellers must be gone.
        assertFalse(app.found("Bestsellers"))
    }
}

class MemberSeesFavouritesFromServerTest : JobBase() {
    @Test fun memberSeesFavouritesFromServer() {
        app.logInToHome(compose).tapHeader(compose, 1, "Favourite products").waitFor("Vitamín C 1000 mg")
    }
}

// The coupon row and the profile menu run below the default 470 px screen, where taps miss.
@Config(qualifiers = "h1800dp")
class CouponsJobTest : JobBase() {
    @Test fun couponDetailCopiesCodeAndShowsBarcode() {
        app.logInToHome(compose).waitFor("Discount coupons").tap("Show all").waitFor("Sleva 20 %").tap("Sleva 10 %").waitFor("Copy code")
        app.tap("Copy code").waitFor("Code copied")
        val clip = app.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clipboard's first item must hold the coupon's code.
        assertEquals("SLEVA10", clip.primaryClip?.getItemAt(0)?.text.toString())
        app.tap("I understand").tap("Show barcode").waitFor("Close")
        assertTrue(app.found("SLEVA10"))
    }
}

@Config(qualifiers = "h1800dp")
class PurchasesJobTest : JobBase() {
    @Test fun seePurchasesAndPoints() {
        // Purchases must be grouped under their month heading and show the product, the card
        // number and the points.
        app.profile(compose).press(compose, "BENU Plus purchases").waitFor("Purchase history").waitFor("Březen 2025")
        assertTrue(app.found("Vitamín C 1000 mg") && app.found("2700123456789") && app.found("350 points"))
    }
}

@Config(qualifiers = "h1800dp")
class FavouriteHeartJobTest : JobBase() {
    @Test fun heartOnDetailSavesFavourite() {
        app.logInToHome(compose).waitFor("Ibuprofen 400 mg").tapUntil("SÚKL code", "What are you looking for") { app.tap("Ibuprofen 400 mg") }
        // The heart has no text: it is the small tappable spot on the product image.
        val nodes = compose.onAllNodes(hasClickAction())
        val all = nodes.fetchSemanticsNodes()
        // The image node is found by a word in its semantics config text. The heart is the first
        // clickable lying inside the image's top and bottom and narrower than half its width.
        val image = all.first { "obrazek" in it.config.toString() }.boundsInRoot
        nodes[all.indexOfFirst { it.boundsInRoot.run { top >= image.top && bottom <= image.bottom && width < image.width / 2 } }].performClick()
        // Idling, one second of sleep and idling again give the tap time to take effect before
        // going back.
        app.idle(); Thread.sleep(1000); app.idle()
        app.back().waitFor("Bestsellers").tapHeader(compose, 1, "Favourite products").waitFor("Ibuprofen 400 mg")
    }
}

// The seed's customer has a card: the test takes it away at the server first.
@Config(qualifiers = "h1800dp")
class CreateCardJobTest : JobBase() {
    @Test fun memberWithoutCardCreatesOne() {
        // The test server's customer records are changed in place, so later reads from the server
        // return no card number.
        app.server.customers.values.forEach { it.j.remove("cardNumber") }
        app.loggedIn().launch().waitFor("What are you looking for, Jan").tapHeader(compose, 0, "Create a new card").tap("Create a new card").waitFor("Get a BENU Plus card")
        // Opens the date picker and confirms the date it shows.
        app.tap("Date of birth").tap("Hotovo")
        // Phone, street, city and postcode go into the first four fields in that order.
        listOf("+420123456789", "Hlavní 1", "Praha", "11000").forEachIndexed { i, s -> app.field(i, s) }
        app.tap("Woman").tap("Text message").press(compose, "Continue").waitFor("Last step")
        app.tap("I agree").press(compose, "Continue").waitFor("Card created")
        val me = app.get("customers")
        // The server must now hold a card number starting with 2700 and the city that was typed.
        assertTrue(me["cardNumber"].asString.startsWith("2700") && me["billingAddress"].asJsonObject["city"].asString == "Praha")
    }
}

// The seed's customer has a card: the test takes it away at the server first.
@Config(qualifiers = "h1800dp")
class PairCardJobTest : JobBase() {
    @Test fun pairingContinuesOnTheWebAndComesBackHome() {
        app.server.customers.values.forEach { it.j.remove("cardNumber") }
        app.loggedIn().launch().waitFor("What are you looking for, Jan")
        // The back stack is kept before pairing so it can be compared after the return.
        val home = app.activity.navigation.global.backstack.value.items
        app.tapHeader(compose, 0, "Pair my card").tap("Pair my card").waitFor("Card activation").tap("Continue")
        val web = shadowOf(app.activity).nextStartedActivity
        // Continue must open the loyalty page with ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW to "https://www.shop.example/vernostni-program", web.action to web.dataString)
        app.controller.pause().resume(); app.waitFor("What are you looking for, Jan")
        // After resuming, the back stack must equal the one from before, so pairing left no
        // screens on it.
        assertEquals(home, app.activity.navigation.global.backstack.value.items)
    }
}
