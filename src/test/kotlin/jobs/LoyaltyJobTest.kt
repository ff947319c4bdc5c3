package jobs

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.mutableAppState
import driver.AppRobot
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoyaltyJobTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app by lazy { AppRobot(compose) }
    @Before @After fun fresh() = mutableAppState.update({ core.AppState() }, { true })
    @After fun stop() = app.server.stop()

    @Test fun guestSeesWaysToGetCard() {
        app.launch().tap("Get started").tap("Continue without logging in").skipNotifications()
        app.tapHeader(compose, 0).waitFor("Pair my card")
    }

    private fun member() = app.logIn(compose).waitFor("Jan").skipNotifications().waitFor("What are you looking for, J")

    @Test fun memberSeesCardNumber() {
        member()
        app.tapHeader(compose, 0).waitFor("2700123456789")
        assertFalse(app.found("Bestsellers"))
    }

    @Test fun memberSeesFavouritesFromServer() {
        member().tapHeader(compose, 1).waitFor("Favourite products").waitFor("Vitamín C 1000 mg")
    }
}
