/*
 * Covers the medicine calendar from storage to screen. openSavedMedicine logs in, stores a
 * medicine through the app's insert and deep-links to its detail. storedMedicines reads the
 * database directly, so tests can compare what the UI did with what was saved. The order matters:
 * the detail link needs the id that the insert puts into the state holder. One test runs the save
 * on a daemon thread with a join timeout, so a save that never ends shows up as a failure.
 */
package jobs

import android.Manifest
import android.app.AlarmManager
import org.robolectric.shadows.ShadowAlarmManager
import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import app.database
import driver.AppRobot
import core.Dosage
import core.DosageUnit
import core.MedicineDosage
import core.MedicineItem
import core.content
import core.insertNewMedicine
import core.testMedicine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.LocalDate
import kotlin.concurrent.thread
import shared.toEpochMilliseconds
import org.robolectric.Shadows.shadowOf
import shared.ErrorWithMsg
import shared.GrState

/** Stores a medicine through the app's own insert and opens its detail by the app's link; returns its id. */
internal fun AppRobot.openSavedMedicine(medicine: MedicineItem = testMedicine(8, 20)): Long {
    loggedIn().launch().skipPrompts()
    // The insert reports its outcome through this state holder. content() and id!! then fail the
    // test if the save produced no stored item with an id.
    val saved = mutableStateOf<GrState<ErrorWithMsg, MedicineItem>?>(null)
    runBlocking { insertNewMedicine(ApplicationProvider.getApplicationContext<Context>(), medicine, saved) }
    val id = saved.value.content().id!!
    // The id goes into the link inside a bracketed list. Waiting for the delete button confirms
    // that the detail screen opened.
    link("https://www.pharmacy.example/medicine_calendar_detail?medicineIds=[$id]").waitFor("Delete medicine")
    return id
}

/**
 * Blocks on Dispatchers.IO until the DAO returns, so callers get the stored rows as a plain value.
 */
internal fun storedMedicines() = runBlocking(Dispatchers.IO) { database.newMedicineItemDao().selectMedicines() }

class CalendarJobTest : JobBase() {

    @Test fun seeTheCalendarFromTheDatabase() {
        app.openSavedMedicine()
        runBlocking { insertNewMedicine(ApplicationProvider.getApplicationContext(), testMedicine(8).copy(displayName = "Vitamin D"), mutableStateOf(null)) }
        app.back().waitFor("My medicines")
        // After returning to the list, both the 08:00 and the 20:00 rows must be shown.
        assertTrue(app.found("08:00") && app.found("20:00"))
        // Two medicines at 08:00 share a row, which opens their group.
        app.tap("2 medicines · 08:00").waitFor("Vitamin D")
        assertFalse(app.screen(), app.found("Add medicine"))
    }

    @Test fun aMedicineWithADoseEveryZeroHoursIsSavedAndShown() {
        app.loggedIn().launch().skipPrompts()
        // A dose starting at 09:00 today with an interval of zero is appended to the test
        // medicine's existing doses.
        val everyZeroHours = MedicineDosage(null, LocalDate.now().atTime(9, 0).toEpochMilliseconds(), 0, Dosage("1", DosageUnit.PILL))
        val medicine = testMedicine(8).let { it.copy(dosage = it.dosage + everyZeroHours) }
        // The save resyncs the alarms, which lay out every dose of the coming days.
        val save = thread(isDaemon = true) { runBlocking { insertNewMedicine(ApplicationProvider.getApplicationContext(), medicine, mutableStateOf(null)) } }
        // The daemon thread and the ten-second join turn a save that never returns into a failed
        // assertion instead of a hung run.
        save.join(10_000)
        assertFalse("the save never ends", save.isAlive)
        app.link("https://www.pharmacy.example/medicine_calendar_detail?medicineIds=[${storedMedicines().single().id}]").waitFor("Delete medicine")
        app.back().waitFor("My medicines").waitFor("08:00")
    }

    @Test fun deleteAMedicineAfterConfirming() {
        app.openSavedMedicine()
        app.tapExact(compose, "Delete medicine").waitFor("Delete this medicine?")
        assertEquals(1, storedMedicines().size)
        app.tapExact(compose, "OK")
        repeat(5) { Thread.sleep(200); app.idle() }
        assertEquals(0, storedMedicines().size)
    }

    @Test fun tapTheReminderToOpenTheMedicine() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val context = ApplicationProvider.getApplicationContext<Context>()
        shadowOf(context as android.app.Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        app.loggedIn().launch()
        runBlocking { insertNewMedicine(context, testMedicine(8, 20), mutableStateOf(null)) }
        // With exact alarms allowed and notifications permitted, the save must leave exactly one
        // scheduled alarm.
        assertEquals(1, shadowOf(context.getSystemService(AlarmManager::class.java)).scheduledAlarms.size)
        // The alarm must carry this title and lead to the medicine's detail, where the 20:00 dose
        // line is checked.
        assertEquals("Time to take your medicine", app.alarm())
        app.waitFor("Delete medicine")
        assertTrue(app.found("20 h 20:00 - 1 pill"))
    }
}
