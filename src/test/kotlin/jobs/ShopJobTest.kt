/*
 * Walks the shop side of the app from home: the feed, search and autocomplete, product detail, the
 * cart sheet, categories, sorting, the brand filter, card pairing as a guest and the leaflet.
 * home() clears the first-run screens. pressAt, toolbarIcon and at find nodes by text, by place in
 * the top row, and by position for order checks. Several tests read app.requests() or sleep a
 * fixed second before idling, so background loads finish first.
 */
package jobs

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

// Home's content runs far below the default 470 px screen, where taps miss: a tall screen shows it all.
@Config(qualifiers = "h1800dp")
class ShopJobTest : JobBase() {

    /**
     * Same first-run steps as the other job bases, stopping on home once the notification prompt
     * is dismissed.
     */
    private fun home() = app.launch().tap("Get started").waitFor("Continue without").tap("Continue without")
        .waitFor("Maybe later").tap("Maybe later")

    @Test fun seeHomeFeed() {
        home().waitFor("Bestsellers").waitFor("Ibuprofen 400 mg")
        assertTrue(app.found("Vitamíny a minerály") && app.found("Micelární voda"))
    }

    @Test fun searchShowsAutocomplete() {
        // Tapping the field focuses it before typing. Autocomplete must list the matching product
        // under Suggested, while unrelated home content is gone.
        home().waitFor("Bestsellers").tap("What are you").type("What are you", "ibu").waitFor("Ibuprofen 400 mg")
        assertTrue(app.found("Suggested") && !app.found("Micelární voda"))
    }

    @Test fun addProductToCartFromDetail() {
        home().waitFor("Bestsellers").tap("What are you").type("What are you", "ibu").waitFor("Ibuprofen 400 mg")
        app.tap("Ibuprofen 400 mg").waitFor("SÚKL code")
        // Detail must show the image text, the review count and the availability line.
        assertTrue(app.found("obrazek produktu") && app.found("Based on 1 reviews") && app.found("Available for reservation at 3 pharmacies"))
        // The sheet slides in: its button shows once it has come up.
        app.tap("Add to cart").waitFor("Added to cart").waitFor("Go to cart")
        // The cart sheet must show the product's price.
        assertTrue(app.screen(), app.found("89 Kč"))
        // Continue shopping closes the sheet, and Show all opens the full list of reviews.
        app.tap("Continue shopping").tap("Show all").waitFor("Reviews (1)")
    }

    @Test fun productDetailShowsItsDeliveryDates() {
        home().waitFor("Bestsellers").tap("What are you").type("What are you", "pastil").waitFor("Pastilky na bolest")
        app.tap("Pastilky na bolest").waitFor("Product information").tap("Delivery options").waitFor("Delivery times are approximate")
        assertTrue(app.screen(), app.found("Doručení na adresu") && app.found("The day after tomorrow") && app.found("Tomorrow from 10:00"))
    }

    /**
     * Clicks the i-th node, in tree order, that is clickable and contains text. Matching in the
     * merged tree lets a button match by its own label. Returns app so chains continue.
     */
    private fun pressAt(text: String, i: Int = 0) = app.apply {
        compose.onAllNodes(hasText(text, substring = true) and hasClickAction())[i].performClick(); idle()
    }

    @Test fun bannerOpensItsCategory() {
        home().waitFor("Léky")
        // Takes the first clickable node taller than 120 px as the banner. indexOfFirst gives -1
        // if there is none, and get then throws.
        compose.onAllNodes(hasClickAction()).run { get(fetchSemanticsNodes().indexOfFirst { it.boundsInRoot.height > 120 }) }.performClick()
        app.idle(); app.waitFor("Vitamín C 1000 mg")
    }

    @Test fun submitSearchShowsResults() {
        home().waitFor("Bestsellers").tap("What are you").type("What are you", "ibu")
        // idle() lets the typed text settle. The IME action on the first text field then submits
        // the query as the keyboard would.
        app.idle(); compose.onAllNodes(hasSetTextAction())[0].performImeAction(); app.waitFor("results for")
        assertTrue(app.found("Ibuprofen 400 mg"))
    }

    @Test fun submitEmptySearchSendsNothing() {
        val requests = home().waitFor("Bestsellers").requests()
        app.tap("What are you")
        // An empty submit must stay on home and log no search request. The one-second sleep gives
        // a request time to appear.
        compose.onAllNodes(hasSetTextAction())[0].performImeAction(); Thread.sleep(1000); app.idle()
        assertTrue(app.found("Léky") && !app.found("results for") && requests.none { "search/v2" in it })
    }

    @Test fun pullDownReloadsHome() {
        val requests = home().waitFor("Bestsellers").requests()
        // Swipes down on the root from a quarter of its height (half of centerY) to the bottom
        // over 600 ms. Afterwards a banner-menu request must have been logged.
        compose.onAllNodes(isRoot())[0].performTouchInput { swipeDown(centerY / 2, bottom, 600) }
        Thread.sleep(1000); app.idle()
        assertTrue(requests.toString(), requests.any { "homepage/banner-menu" in it })
    }

    @Test fun browseSubcategoryProducts() {
        home().waitFor("Léky"); pressAt("Léky").waitFor("Bolest a horečka")
        pressAt("Bolest a horečka").waitFor("Ibuprofen 400 mg")
        assertTrue(app.found("Paracetamol 500 mg") && !app.found("Micelární voda"))
    }

    @Test fun buyOnHomeTilePutsProductInBasket() {
        // Index 3 is the fourth clickable Buy in tree order. Its price must show in the cart
        // sheet.
        home().waitFor("Micelární voda"); pressAt("Buy", 3).waitFor("Added to cart").waitFor("Go to cart")
        assertTrue(app.screen(), app.found("229 Kč"))
    }

    @Test fun multiBuyOfferOpensItsPicker() {
        home().waitFor("Bestsellers").tap("What are you").type("What are you", "vit").waitFor("Vitamín C 1000 mg")
        // For this product, Add to cart opens a picker listing other products instead of the cart
        // sheet.
        app.tap("Vitamín C 1000 mg").waitFor("Product information").tap("Add to cart").waitFor("Vyberte 3 balení")
        assertTrue(app.found("Hořčík + B6") && app.found("Multivitamín pro děti"))
    }

    /** Taps the i-th icon of the toolbar's top row (back, sort, filter). */
    private fun toolbarIcon(i: Int) = app.apply {
        // Keeps clickable nodes with non-zero height whose top is under 20 px, sorts them by left
        // edge and clicks the i-th. For example, with nodes at lefts 0, 300 and 360, i = 1 clicks
        // the one at 300.
        val nodes = compose.onAllNodes(hasClickAction())
        val b = nodes.fetchSemanticsNodes().map { it.boundsInRoot }
        val row = b.indices.filter { b[it].height > 0 && b[it].top < 20 }.sortedBy { b[it].left }
        nodes[row[i]].performClick(); idle()
    }

    /**
     * Folds a node's position into one number that orders by top, then left. Top 100 with left 40
     * gives 1000040, which comes before top 101 with left 0 at 1010000. This holds while left
     * stays under 10000.
     */
    private fun at(text: String) = compose.onAllNodes(hasText(text, substring = true), true).fetchSemanticsNodes().first().boundsInRoot.run { top * 10000 + left }

    @Test fun sortCategoryCheapestFirst() {
        home().waitFor("Léky"); pressAt("Léky").waitFor("Pastilky na bolest")
        toolbarIcon(1).tap("Cheapest first"); Thread.sleep(1000); app.idle()
        // Sorting must reorder the products on screen so that each first-named product lies above
        // the second.
        assertTrue(app.screen(), at("Paracetamol") < at("Ibuprofen") && at("Pastilky") < at("Sirup proti"))
    }

    @Test fun filterCategoryByBrand() {
        home().waitFor("Léky"); pressAt("Léky").waitFor("Pastilky na bolest")
        // Opens the filter, picks the brand and closes the filter with the first top-row icon.
        // Only that brand's product may remain.
        toolbarIcon(2).waitFor("Značka").tap("Herbaria"); toolbarIcon(0); Thread.sleep(1000); app.idle()
        assertTrue(app.screen(), app.found("Sirup proti") && !app.found("Ibuprofen"))
    }

    @Test fun guestPairingAsksToLogIn() {
        // tapHeader brings the pairing entry into reach. A guest gets the not-paired dialog, and
        // OK leads on to the login prompt.
        home().waitFor("Bestsellers"); app.tapHeader(compose, 0, "Pair my card").tap("Pair my card").waitFor("Card not paired")
        app.press(compose, "OK").waitFor("Log in or create an account")
    }

    /**
     * The block only leads to pressing the leaflet; the checks around it belong to opensSavedPdf.
     */
    @Test fun theLeafletOpensInThePdfViewer() = app.opensSavedPdf {
        home().waitFor("Bestsellers").tap("What are you").type("What are you", "ibu").waitFor("Ibuprofen 400 mg")
        app.tap("Ibuprofen 400 mg").waitFor("SÚKL code").press(compose, "Package leaflet")
    }
}
