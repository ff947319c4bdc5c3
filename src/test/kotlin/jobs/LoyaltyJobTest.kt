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

// Logins and links fail in a JVM after some earlier tests (process-wide state), so each job runs in a class of its own.
@RunWith(RobolectricTestRunner::class)
abstract class LoyaltyJobBase {
    @get:Rule val compose = createEmptyComposeRule()
    protected val app by lazy { AppRobot(compose) }
    @Before @After fun fresh() = mutableAppState.update({ core.AppState() }, { true })
    @After fun stop() = app.server.stop()

    protected fun member() = app.logIn(compose).waitFor("Jan").skipNotifications().waitFor("What are you looking for, J")
}

class LoyaltyJobTest : LoyaltyJobBase() {
    @Test fun guestSeesWaysToGetCard() {
        app.launch().tap("Get started").tap("Continue without logging in").skipNotifications()
        app.tapHeader(compose, 0).waitFor("Pair my card")
    }
}

class MemberSeesCardNumberTest : LoyaltyJobBase() {
    @Test fun memberSeesCardNumber() {
        member()
        app.tapHeader(compose, 0).waitFor("2700123456789")
        assertFalse(app.found("Bestsellers"))
    }
}

class MemberSeesFavouritesFromServerTest : LoyaltyJobBase() {
    @Test fun memberSeesFavouritesFromServer() {
        member().tapHeader(compose, 1).waitFor("Favourite products").waitFor("Vitamín C 1000 mg")
    }
}
