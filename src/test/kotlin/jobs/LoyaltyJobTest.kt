package jobs

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import driver.AppRobot
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoyaltyJobTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app by lazy { AppRobot(compose) }
    @After fun stop() = app.server.stop()

    @Test fun guestSeesWaysToGetCard() {
        app.launch().tap("Get started").tap("Continue without logging in").skipNotifications()
        app.tapHeader(compose, 0).waitFor("Pair my card")
    }
}
