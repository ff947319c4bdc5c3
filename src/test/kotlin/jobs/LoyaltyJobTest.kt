package jobs

import org.junit.Assert.assertFalse
import org.junit.Test

abstract class LoyaltyJobBase : JobBase() {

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
