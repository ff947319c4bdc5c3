package jobs

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import driver.AppRobot
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PharmacyJobTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app by lazy { AppRobot(compose) }
    @After fun stop() = app.server.stop()

    @Test fun findAPharmacy() {
        app.loggedIn().launch().tap("Pharmacies")
        Thread.sleep(2000); app.idle()
        println("PHARMACIES\n" + app.screen())
        runCatching { app.tap("Anděl"); println("DETAIL\n" + app.screen()) }
        runCatching { app.tap("Navigate"); println("INTENT " + shadowOf(app.activity).nextStartedActivity) }
    }

    @Test fun addPrescriptionByCodeAndReserve() {
        app.loggedIn().launch().tap("eRecipe")
        Thread.sleep(2000); app.idle()
        println("ERECIPE\n" + app.screen())
        app.tap("Add ePrescription")
        println("ADD\n" + app.screen())
        app.tap("Enter code manually")
        println("MANUAL\n" + app.screen())
        app.type("Prescription code", "PABCDEFGHJK2")
        app.tap("Confirm")
        Thread.sleep(2000); app.idle()
        println("AFTER CONFIRM\n" + app.screen())
        app.tap("Choose pharmacy")
        Thread.sleep(2000); app.idle()
        println("PHARMACIES\n" + app.screen())
    }
}
