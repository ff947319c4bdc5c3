package jobs

import android.Manifest
import android.app.AlarmManager
import org.robolectric.shadows.ShadowAlarmManager
import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import app.database
import driver.AppRobot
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
import org.robolectric.Shadows.shadowOf
import shared.ErrorWithMsg
import shared.GrState

/** Stores a medicine through the app's own insert and opens its detail by the app's link; returns its id. */
internal fun AppRobot.openSavedMedicine(medicine: MedicineItem = testMedicine(8, 20)): Long {
    loggedIn().launch().skipPrompts()
    val saved = mutableStateOf<GrState<ErrorWithMsg, MedicineItem>?>(null)
    runBlocking { insertNewMedicine(ApplicationProvider.getApplicationContext<Context>(), medicine, saved) }
    val id = saved.value.content().id!!
    link("https://www.pharmacy.example/medicine_calendar_detail?medicineIds=[$id]").waitFor("Delete medicine")
    return id
}

internal fun storedMedicines() = runBlocking(Dispatchers.IO) { database.newMedicineItemDao().selectMedicines() }

class CalendarJobTest : JobBase() {

    @Test fun seeTheCalendarFromTheDatabase() {
        app.openSavedMedicine()
        runBlocking { insertNewMedicine(ApplicationProvider.getApplicationContext(), testMedicine(8).copy(displayName = "Vitamin D"), mutableStateOf(null)) }
        app.back().waitFor("My medicines")
        assertTrue(app.found("08:00") && app.found("20:00"))
        // Two medicines at 08:00 share a row, which opens their group.
        app.tap("2 medicines · 08:00").waitFor("Vitamin D")
        assertFalse(app.screen(), app.found("Add medicine"))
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
        assertEquals(1, shadowOf(context.getSystemService(AlarmManager::class.java)).scheduledAlarms.size)
        assertEquals("Time to take your medicine", app.alarm())
        app.waitFor("Delete medicine")
        assertTrue(app.found("20 h 20:00 - 1 pill"))
    }
}
