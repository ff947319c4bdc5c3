/*
 * Checks that saving a medicine schedules one exact wake-up alarm for its next dose. Firing that
 * alarm must post a notification whose tap opens BenuActivity with a link naming the medicine's
 * id. The receiver must then schedule the alarm again. Exact alarms and the notification
 * permission are granted first, so neither step is refused.
 */
package cz.belrorex.lekarna.services

import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import app.database
import core.MedicineItem
import core.content
import core.initDb
import core.insertNewMedicine
import core.testMedicine
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import shared.ErrorWithMsg
import shared.GrState
import shared.toEpochMilliseconds
import ui.BenuActivity

@RunWith(RobolectricTestRunner::class)
class MedicineAlarmTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val alarms = shadowOf(context.getSystemService(AlarmManager::class.java))

    @Test
    fun savingSchedulesTheNextDoseAndTheAlarmNotifiesWithTheMedicineLink() = runBlocking {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        database = initDb(context)
        val saved = mutableStateOf<GrState<ErrorWithMsg, MedicineItem>?>(null)
        insertNewMedicine(context, testMedicine(8, 20), saved)
        val id = saved.value.content().id

        val today = LocalDate.now()
        val doses = listOf(today.atTime(8, 0), today.atTime(20, 0), today.plusDays(1).atTime(8, 0))
        // The next dose is the first still ahead of 8:00 today, 20:00 today and 8:00 tomorrow; run
        // at 14:00, that is 20:00 today.
        val next = doses.map { it.toEpochMilliseconds() }.first { it > System.currentTimeMillis() }
        val alarm = alarms.scheduledAlarms.single()
        assertEquals(AlarmManager.RTC_WAKEUP to next, alarm.type to alarm.triggerAtTime)

        alarms.fireAlarm(alarm)
        // Runs what the alarm's receiver posted to the main looper, so its notification exists
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        val posted = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        val open = shadowOf(posted.contentIntent).savedIntent
        assertEquals(BenuActivity::class.java.name, open.component?.className)
        assertEquals("https://www.pharmacy.example/medicine_calendar_detail?medicineIds=[$id]", open.dataString)

        // The receiver sets the next alarm again from the stored medicines.
        repeat(50) { if (alarms.scheduledAlarms.isEmpty()) Thread.sleep(100) }
        // Rescheduling happens asynchronously, so the loop above waits up to about 5 s. The new
        // alarm targets the same dose, because that dose has not passed yet.
        assertEquals(next, alarms.scheduledAlarms.single().triggerAtTime)
    }
}
