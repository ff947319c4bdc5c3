package jobs

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import app.database
import core.MedicineItem
import core.content
import core.insertNewMedicine
import core.testMedicine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performClick
import org.robolectric.shadows.ShadowAlarmManager
import org.junit.Test
import org.robolectric.annotation.Config
import shared.ErrorWithMsg
import shared.GrState

@Config(qualifiers = "h1800dp")
abstract class CalendarDetailBase : JobBase() {
    protected fun openSavedMedicine() {
        app.loggedIn().launch()
        val saved = mutableStateOf<GrState<ErrorWithMsg, MedicineItem>?>(null)
        runBlocking { insertNewMedicine(ApplicationProvider.getApplicationContext<Context>(), testMedicine(8, 20), saved) }
        app.link("https://www.pharmacy.example/medicine_calendar_detail?medicineIds=[${saved.value.content().id}]").waitFor("Delete medicine")
    }

    protected fun stored() = runBlocking(Dispatchers.IO) { database.newMedicineItemDao().selectMedicines() }.single()
}

class CalendarDetailJobTest : CalendarDetailBase() {
    @Test fun editAMedicineAndSave() {
        openSavedMedicine()
        app.press(compose, "Edit").waitFor("Medicine name")
        compose.onAllNodes(hasSetTextAction())[0].run { performTextReplacement("Vitamin D"); performImeAction() }
        app.press(compose, "Save").waitFor("My medicines")
        assertTrue(app.found("Vitamin D"))
        assertEquals("Vitamin D", stored().displayName)
    }
}

class CalendarAlarmJobTest : CalendarDetailBase() {
    @Test fun switchOnTheAlarmOfAMedicine() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        openSavedMedicine()
        assertFalse(stored().alarmEnabled)
        compose.onAllNodes(isToggleable())[1].performClick()
        repeat(5) { Thread.sleep(200); app.idle() }
        assertTrue(stored().alarmEnabled)
    }
}
