package jobs

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.mutableAppState
import driver.AppRobot
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShopJobTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app by lazy { AppRobot(compose) }
    // The app state lives in a top-level val: each test starts and leaves it fresh.
    @Before @After fun fresh() = mutableAppState.update({ core.AppState() }, { true })
    @After fun stop() = app.server.stop()

    private fun home() = app.launch().tap("Get started").waitFor("Continue without").tap("Continue without")
        .waitFor("Maybe later").tap("Maybe later")

    @Test fun seeHomeFeed() {
        home().waitFor("Bestsellers").waitFor("Ibuprofen 400 mg")
        assertTrue(app.found("Vitamíny a minerály") && app.found("Micelární voda"))
    }

    @Test fun searchShowsAutocomplete() {
        home().waitFor("Bestsellers").tap("What are you").type("What are you", "ibu").waitFor("Ibuprofen 400 mg")
        assertTrue(app.found("Suggested") && !app.found("Micelární voda"))
    }

    @Test fun addProductToCartFromDetail() {
        home().waitFor("Bestsellers").tap("What are you").type("What are you", "ibu").waitFor("Ibuprofen 400 mg")
        app.tap("Ibuprofen 400 mg").waitFor("SÚKL code").tap("Add to cart").waitFor("Added to cart")
        assertTrue(app.found("Go to cart") && app.found("89 Kč"))
    }
}
