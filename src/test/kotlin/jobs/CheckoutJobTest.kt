package jobs

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import app.mutableAppState
import core.CartHash
import driver.AppRobot
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import shared.update

class CheckoutJobTest : JobBase() {

    private fun home() = app.launch().tap("Get started").waitFor("Continue without").tap("Continue without")
        .waitFor("Maybe later").tap("Maybe later").waitFor("Bestsellers")

    private fun AppRobot.addToCart(query: String, name: String) = tap("What are you").type("What are you", query)
        .waitFor(name).tap(name).waitFor("About the product").tap("Add to cart").waitFor("Continue shopping")
        .apply { idle(); idle() }.tap("Go to cart").waitFor("Delivery method")

    private fun cartWithIbuprofen() = home().addToCart("ibu", "Ibuprofen 400 mg")

    private fun wait() = app.apply { Thread.sleep(800); idle(); idle() }

    /** Clicks through semantics the tappable element whose text holds this (rows partly under the floating button). */
    private fun click(text: String) = app.apply {
        compose.onAllNodes(hasText(text, substring = true) and hasClickAction())[0].performSemanticsAction(SemanticsActions.OnClick); idle()
    }

    @Test fun reviewCart() {
        cartWithIbuprofen()
        assertTrue(app.found("Ibuprofen 400 mg 24 tablet") && app.found("1 pc") && app.found("Payment method"))
    }

    @Test fun aBasketTheServerForgotIsCreatedAnew() {
        home()
        mutableAppState.update { copy(cartHash = CartHash("gone"), cart = null) }
        app.tap("Cart"); wait(); wait()
        val hash = mutableAppState.value().cartHash?.hash
        assertNotEquals("gone", hash)
        assertTrue(app.get("baskets/$hash").has("hash"))
    }

    @Test fun expressRefusesAPostCodeItDoesNotServe() {
        cartWithIbuprofen(); click("Delivery method"); click("Expresní"); app.waitFor("Enter your postcode")
        app.field(compose, 0, "99999"); app.press(compose, "Continue").waitFor("does not deliver to this postcode")
    }
}
