package jobs

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import driver.AppRobot
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShopJobTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app by lazy { AppRobot(compose) }
    @After fun stop() = app.server.stop()

    private fun home() = app.launch().tap("Get started").waitFor("Continue without").tap("Continue without")
        .waitFor("Maybe later").tap("Maybe later")

    @Test fun seeHomeFeed() {
        home().waitFor("Bestsellers").waitFor("Ibuprofen 400 mg")
        assertTrue(app.found("Vitamíny a minerály") && app.found("Micelární voda"))
    }

    @Test fun searchShowsAutocompleteThenOpensProduct() {
        home().waitFor("Bestsellers").tap("What are you").type("What are you", "ibu").waitFor("Ibuprofen 400 mg")
        app.tap("Ibuprofen 400 mg").waitFor("SÚKL code")
        assertTrue(app.found("0012345") && app.found("Add to cart"))
    }
}
