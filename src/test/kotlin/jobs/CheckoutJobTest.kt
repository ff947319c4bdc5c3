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
class CheckoutJobTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app by lazy { AppRobot(compose) }
    // The app state lives in a top-level val: each test starts and leaves it fresh.
    @Before @After fun fresh() = mutableAppState.update({ core.AppState() }, { true })
    @After fun stop() = app.server.stop()

    private fun cartWithIbuprofen() = app.launch().tap("Get started").waitFor("Continue without").tap("Continue without")
        .waitFor("Maybe later").tap("Maybe later").waitFor("Bestsellers").tap("What are you").type("What are you", "ibu")
        .waitFor("Ibuprofen 400 mg").tap("Ibuprofen 400 mg").waitFor("SÚKL code").tap("Add to cart").waitFor("Continue shopping")
        .apply { idle(); idle() }.tap("Go to cart").waitFor("Delivery method")

    @Test fun reviewCart() {
        cartWithIbuprofen()
        assertTrue(app.found("Ibuprofen 400 mg 24 tablet") && app.found("1 pc") && app.found("Payment method"))
    }
}
