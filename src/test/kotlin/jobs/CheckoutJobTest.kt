/*
 * Walks a guest or a logged-in customer through the cart and checkout against the test server.
 * CheckoutBase builds the way home and into a cart. The subclasses add delivery, payment, contact
 * details and coupons. They check both the screen and the basket the server holds, fetched with
 * get("baskets/" + hash) using the cart hash from mutableAppState. Many classes hold one test
 * each, since their comments record that state carried between tests in one JVM hid later results.
 * Waits are fixed sleeps followed by idling, so server replies have landed before assertions.
 */
package jobs

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import app.mutableAppState
import app.send
import core.CartHash
import core.CartItemType
import core.CartMsg
import core.ProductId
import java.util.UUID
import driver.AppRobot
import androidx.compose.ui.test.isRoot
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import android.app.Activity
import org.robolectric.annotation.Config
import shared.contentOrNull
import shared.update

/** A guest's way to the cart with one Ibuprofen (a medicine, so reserved for pickup) or another product, and the clicks and waits the cart's jobs share. */
abstract class CheckoutBase : JobBase() {
    /**
     * Passes the start, login choice and prompt screens in turn, ending on home once the
     * bestsellers show.
     */
    protected fun home() = app.launch().tap("Get started").waitFor("Continue without").tap("Continue without")
        .waitFor("Maybe later").tap("Maybe later").waitFor("Bestsellers")

    /**
     * Searches with the short query, opens the named product, adds it and goes to the cart. The
     * two idle calls let the add settle before the cart opens. The defaults give the medicine
     * cart; start lets a test begin from a logged-in home.
     */
    protected fun cart(start: AppRobot = home(), find: String = "ibu", product: String = "Ibuprofen 400 mg") = start.tap("What are you").type("What are you", find)
        .waitFor(product).tap(product).waitFor("Product information").tap("Add to cart").waitFor("Continue shopping")
        .apply { idle(); idle() }.tap("Go to cart").waitFor("Delivery method")

    /** The cart with one pack of lozenges, no medicine, so it can be delivered home. */
    protected fun homeCart(start: AppRobot = home()) = cart(start, "pastil", "Pastilky na bolest")

    /**
     * Sleeps 800 ms, then idles twice, so work started by the last tap can reach the screen.
     */
    protected fun wait() = app.apply { Thread.sleep(800); idle(); idle() }

    /** Clicks through semantics the tappable element whose text holds this (rows partly under the floating button). */
    protected fun click(text: String) = app.apply {
        // Fires OnClick through semantics instead of a touch, so a row under the floating button
        // is still clicked. Index 0 takes the first match.
        compose.onAllNodes(hasText(text, substring = true) and hasClickAction())[0].performSemanticsAction(SemanticsActions.OnClick); idle()
    }

    /** Clicks the nearest icon button right of this text on its row: a product's plus or remove, a voucher's remove. */
    protected fun iconRightOf(text: String) = app.apply {
        // Collects the bounds of every clickable node. For the first text node holding the text,
        // it keeps the clickables whose vertical centre lies within the text's top and bottom and
        // whose left edge is at or right of the text's right edge. It then picks the one with the
        // smallest left. firstNotNullOf throws if no text node has such a neighbour.
        val nodes = compose.onAllNodes(hasClickAction())
        val all = nodes.fetchSemanticsNodes().map { it.boundsInRoot }
        val i = compose.onAllNodes(hasText(text, substring = true), true).fetchSemanticsNodes().firstNotNullOf { n ->
            val t = n.boundsInRoot
            all.indices.filter { all[it].center.y in t.top..t.bottom && all[it].left >= t.right }.minByOrNull { all[it].left }
        }
        // The index found in the bounds list is valid in nodes because both come from the same
        // hasClickAction query.
        nodes[i].performSemanticsAction(SemanticsActions.OnClick); idle()
    }
}

class CheckoutJobTest : CheckoutBase() {
    @Test fun reviewCart() {
        cart()
        // The cart must show the product line, one pack and the payment section.
        assertTrue(app.found("Ibuprofen 400 mg 24 tablet") && app.found("1 pc") && app.found("Payment method"))
    }

    @Test fun aCompleteMultiBuyShowsItsFreeUnitAsAGiftRow() {
        home().tap("What are you").type("What are you", "vit").waitFor("Vitamín C 1000 mg").tap("Vitamín C 1000 mg")
            .waitFor("Product information").tap("Add to cart").waitFor("Vyberte 3 balení")
        // Each Buy adds a unit, and the cart badge reads 2, then 3. Three units complete the
        // offer, so the cart must show the free gift row and both awaited prices.
        app.tap("Buy").waitFor("Cart 2").tap("Buy").waitFor("Cart 3").tap("Go to cart").waitFor("Delivery method").skipPrompts()
        app.waitFor("Vitamíny 3 za cenu 2 Hořčík + B6 30 tablet Free").waitFor("607 Kč").waitFor("458 Kč")
    }

    @Test fun aProductCrossingTheMultiBuyBlockKeepsThePriceOfItsPaidUnits() {
        home()
        // 1 + 5 units give a block of 2: one Hořčík and one Vitamín C are free, four Vitamín C are paid.
        send(CartMsg.InsertProduct(ProductId("110"), 1, UUID.randomUUID(), null)); wait()
        send(CartMsg.InsertProduct(ProductId("109"), 5, UUID.randomUUID(), null)); wait()
        // The paid row must show 4 pieces at 796 Kč, which is 199 Kč a unit.
        app.tap("Cart 6").waitFor("Delivery method").skipPrompts().waitFor("4 pcs 796 Kč")
        val paid = mutableAppState.value().cart.contentOrNull!!.items.single { it.base.id.value == "109" && it.type == CartItemType.Product }
        // Quantity 4 with base price and item price both 796 shows that the paid units keep their
        // own price. The free unit does not change it.
        assertEquals(listOf(4.0, 796.0, 796.0), listOf(paid.quantity.toDouble(), paid.base.price.value, paid.itemPrice.value))
    }

    @Test fun aBasketTheServerForgotIsCreatedAnew() {
        home()
        // A hash the server does not know, together with an empty cart in state, makes the next
        // cart open go to the server.
        mutableAppState.update { copy(cartHash = CartHash("gone"), cart = null) }
        app.tap("Cart"); wait(); wait()
        val hash = mutableAppState.value().cartHash?.hash
        // A changed hash shows that a new basket was made, and the server lookup confirms it holds
        // a hash.
        assertNotEquals("gone", hash)
        assertTrue(app.get("baskets/$hash").has("hash"))
    }

    @Test fun expressRefusesAPostCodeItDoesNotServe() {
        homeCart(); click("Delivery method"); click("Expresní"); app.waitFor("Enter your postcode")
        // The first text field takes the postcode, and the server must refuse 99999 with the
        // message awaited.
        app.field(0, "99999"); app.press(compose, "Continue").waitFor("does not deliver to this postcode")
    }
}

/** A class of its own: after other cart tests in one JVM, the emptied cart went unseen. */
class CartTotalsJobTest : CheckoutBase() {
    @Test fun aNewQuantityAndARemovedItemChangeTheServersTotal() {
        // The plus right of "1 pc" makes two packs, so the total is 2 × 89 = 178 Kč on screen and
        // in the server's basket.
        cart(); iconRightOf("1 pc"); wait(); app.waitFor("178 Kč")
        val basket = { app.get("baskets/" + mutableAppState.value().cartHash!!.hash) }
        assertEquals(178, basket()["totalPrice"].asJsonObject["value"].asInt)
        // The icon right of the product name removes it, emptying the cart and bringing the
        // server's total to 0.
        iconRightOf("Ibuprofen 400 mg"); wait(); app.waitFor("Your cart is empty")
        assertEquals(0, basket()["totalPrice"].asJsonObject["value"].asInt)
        // The refresh must send a GET for the current basket, found in the request log.
        val requests = app.requests()
        app.tap("Refresh cart"); wait()
        assertTrue(requests.toString(), requests.any { it.startsWith("GET ") && "baskets/" + mutableAppState.value().cartHash!!.hash in it })
    }
}

/** Payment and ordering, on a tall screen so the payment list shows whole; one test a class (a later test's payment list stays shut). */
@Config(qualifiers = "h1800dp")
abstract class CheckoutOrderJobBase : CheckoutBase() {
    /**
     * Opens the lozenge cart, picks delivery to an address, then the given payment method. The
     * wait lets the server record the choice.
     */
    protected fun pay(method: String, start: AppRobot = home()) = homeCart(start)
        .also { click("Delivery method"); click("Doručení na adresu"); app.waitFor("Order") }
        .also { click("Payment method"); app.waitFor(method); click(method); wait() }

    /**
     * Fills the contact fields by position, so the list must follow the form's field order. The
     * email is the sixth value and a parameter, so a test can pass a bad one.
     */
    protected fun order(method: String, email: String = "jan@example.com") {
        pay(method)
        app.press(compose, "Continue").waitFor("Contact details")
        listOf("Lékárník s.r.o.", "25596641", "CZ25596641", "Jan", "Novák", email, "+420777000111", "Dlouhá 1", "Praha", "11000")
            .forEachIndexed { i, t -> app.field(i, t) }
        // The terms row is clicked first. The method named Dobírka submits with Place order, and
        // any other method with Pay.
        click("By placing the order"); click(if (method == "Dobírka") "Place order" else "Pay "); wait(); wait()
    }
}

class CheckoutPaymentJobTest : CheckoutOrderJobBase() {
    @Test fun choosePaymentMethod() {
        pay("Dobírka")
        // The screen must show 227 Kč, and the server's basket must name the chosen payment.
        assertTrue(app.found("227 Kč") && app.get("baskets/" + mutableAppState.value().cartHash!!.hash)["payment"].asJsonObject["name"].asString == "Dobírka")
    }
}

class CheckoutCashJobTest : CheckoutOrderJobBase() {
    @Test fun orderWithCashOnDelivery() {
        order("Dobírka")
        assertTrue(app.found("Thank you for your order"))
    }
}

class MedicineReservationJobTest : CheckoutOrderJobBase() {
    @Test fun aMedicineIsPickedUpAndReservedWithoutCompanyData() {
        cart(); click("Delivery method")
        // With a medicine in the cart, neither delivery to an address nor express may be offered.
        assertFalse(app.found("Doručení na adresu") || app.found("Expresní"))
        click("Osobní odběr"); app.waitFor("Lékárna Anděl").tap("Lékárna Anděl").tap("Choose pharmacy").waitFor("Reservation")
        click("Payment method"); app.waitFor("Při převzetí"); click("Při převzetí"); wait()
        app.press(compose, "Continue").waitFor("Contact details")
        // The reservation form has no company section, so only four contact fields are filled.
        assertFalse(app.found("Buying for a company"))
        listOf("Jan", "Novák", "jan@example.com", "+420777000111").forEachIndexed { i, t -> app.field(i, t) }
        click("By making the reservation"); app.press(compose, "Reserve"); wait(); wait()
        assertTrue(app.found("Thank you for your reservation"))
    }
}

class ContactValidationJobTest : CheckoutOrderJobBase() {
    @Test fun aBadEmailKeepsTheFormWithItsMessage() {
        order("Dobírka", "jan@example")
        assertTrue(app.found("Contact details") && app.found("Invalid format") && !app.found("Thank you"))
    }
}

class ContactFromProfileJobTest : CheckoutOrderJobBase() {
    @Test fun aLoggedInCustomerFindsTheFormFilled() {
        pay("Dobírka", app.logInToHome(compose).waitFor("Bestsellers"))
        app.press(compose, "Continue").waitFor("Contact details")
        assertTrue(app.found("jan.novak@example.com") && app.found("Novák"))
    }
}

class CheckoutCardJobTest : CheckoutOrderJobBase() {
    @Test fun aDeclinedCardEndsInPaymentFailure() {
        order("Platební karta")
        // The card stand-in declines, so the person leaves the card screen without a token.
        val a = shadowOf(app.activity)
        // The next activity started for a result is the card screen. Answering it with
        // RESULT_CANCELED and no data must lead to the failure message.
        a.receiveResult(a.nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null); wait()
        assertTrue(app.found("Payment failed"))
    }
}

class PickupPlaceJobTest : CheckoutOrderJobBase() {
    @Test fun choosePickupPlaceFromTheSearchedList() {
        cart(); click("Delivery method"); click("Osobní odběr"); app.waitFor("Lékárna Anděl")
        // Typing a city filters the pickup list, so the pharmacy shown before must disappear.
        app.field(0, "brno"); app.waitFor("Náměstí Svobody")
        assertFalse(app.found("Lékárna Anděl"))
    }
}

class CouponJobTest : CheckoutOrderJobBase() {
    @Test fun anUnknownCouponShowsTheServersMessageUnderTheField() {
        cart(); app.press(compose, "Add").waitFor("Discount coupons")
        app.field(0, "NEPLATNY"); app.press(compose, "Apply coupon").waitFor("Neplatný kód kupónu")
        // A single root means the server's message appears under the field rather than in a dialog
        // or popup, which would add a root.
        assertEquals(1, compose.onAllNodes(isRoot()).fetchSemanticsNodes().size)
    }
}

class MyCouponsJobTest : CheckoutOrderJobBase() {
    @Test fun pickOneOfMyCouponsFromTheList() {
        cart(app.logInToHome(compose).waitFor("Bestsellers")); app.press(compose, "Add").waitFor("Sleva 20 % na vitamíny")
        // The first card's Apply: SLEVA10, 10 % off 89 Kč.
        app.tap("Apply").waitFor("Delivery method").waitFor("80 Kč")
        assertEquals(80, app.get("baskets/" + mutableAppState.value().cartHash!!.hash)["totalPrice"].asJsonObject["value"].asInt)
    }
}

class CouponAlreadyInCartJobTest : CheckoutOrderJobBase() {
    @Test fun aCodeAlreadyInTheCartIsNotSentAgain() {
        cart(app.logInToHome(compose).waitFor("Bestsellers"))
        app.press(compose, "Add").waitFor("Discount coupons"); app.field(0, "SLEVA10"); app.press(compose, "Apply coupon").waitFor("Delivery method")
        // The log is read after the first apply, and applying the same code again must send
        // nothing to vouchers.
        val requests = app.requests()
        app.press(compose, "Add").waitFor("Discount coupons"); app.field(0, "SLEVA10"); app.press(compose, "Apply coupon"); wait()
        assertTrue(requests.toString(), requests.none { "/vouchers" in it })
    }
}

class ValidCouponJobTest : CheckoutOrderJobBase() {
    @Test fun aVoucherLowersTheTotalAndRemovingItRestoresIt() {
        // Three plus taps raise one pack to four: 4 × 89 = 356 Kč.
        cart(); listOf("1 pc", "2 pcs", "3 pcs").forEach { iconRightOf(it) }; wait(); app.waitFor("356 Kč")
        app.press(compose, "Add").waitFor("Discount coupons")
        // The coupon takes 50 Kč off: 356 − 50 = 306, on screen and in the server's total.
        app.field(0, "JARO50"); app.press(compose, "Apply coupon").waitFor("306 Kč")
        assertEquals(306, app.get("baskets/" + mutableAppState.value().cartHash!!.hash)["totalPrice"].asJsonObject["value"].asInt)
        // The remove icon right of the coupon row drops the voucher, so the total goes back to
        // 356.
        iconRightOf("Discount coupon"); wait(); app.waitFor("356 Kč")
        assertFalse(app.found("306 Kč"))
    }
}

class ExpressSlotJobTest : CheckoutOrderJobBase() {
    @Test fun chooseAnExpressSlotForAPostCode() {
        homeCart(); click("Delivery method"); click("Expresní"); app.waitFor("Enter your postcode")
        app.field(0, "11000"); app.press(compose, "Continue").waitFor("10:00 - 12:00")
        click("10:00 - 12:00"); app.press(compose, "Confirm").waitFor("Delivery method"); wait(); wait()
        // The server's delivery name must end with the chosen slot's start time.
        assertTrue(app.get("baskets/" + mutableAppState.value().cartHash!!.hash)["delivery"].asJsonObject["name"].asString.endsWith(" 10:00"))
    }
}
