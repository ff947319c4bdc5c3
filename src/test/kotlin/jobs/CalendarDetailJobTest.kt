/*
 * Drives a saved medicine's detail screen from end to end. Each test stores a medicine through
 * openSavedMedicine, works the screen's controls, then reads the database back through stored() to
 * check what was kept. The shared base runs every subclass on a tall screen. stored() uses
 * single(), so a test that leaves zero or several medicines stored fails there. Switch tests sleep
 * and idle in rounds because the stored change is checked only after those rounds.
 */
package jobs

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performClick
import org.robolectric.shadows.ShadowAlarmManager
import org.junit.Test
import core.testMedicine
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@Config(qualifiers = "h1800dp")
abstract class CalendarDetailBase : JobBase() {
    protected fun stored() = storedMedicines().single()
}

class CalendarDetailJobTest : CalendarDetailBase() {
    @Test fun editAMedicineAndSave() {
        app.openSavedMedicine()
        app.press(compose, "Edit").waitFor("Medicine name")
        // The first settable text field is taken as the name field. Replacing its text and sending
        // the IME action enters the name before Save is pressed.
        compose.onAllNodes(hasSetTextAction())[0].run { performTextReplacement("Vitamin D"); performImeAction() }
        app.press(compose, "Save").waitFor("My medicines")
        assertTrue(app.found("Vitamin D"))
        assertEquals("Vitamin D", stored().displayName)
    }

    @Test fun theFormPickerKeepsTheMedicinesForm() {
        app.openSavedMedicine(testMedicine(8).copy(formEnumName = "TBL"))
        app.press(compose, "Edit").waitFor("Category Tablets")
        app.tap("Category Tablets").tap("Done")
        // The screen dump is the assertion message, so a failure shows what was on screen when the
        // category label was missing.
        assertTrue(app.screen(), app.found("Category Tablets"))
    }
}

class CalendarAlarmJobTest : CalendarDetailBase() {
    @Test fun switchOnTheAlarmOfAMedicine() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        app.openSavedMedicine()
        assertFalse(stored().alarmEnabled)
        // Toggles are picked by position: index 1 is taken as the alarm switch, 0 as notifications
        // and 2 as the refill switch. Reordering the switches on screen would change which one
        // these tests press.
        compose.onAllNodes(isToggleable())[1].performClick()
        repeat(5) { Thread.sleep(200); app.idle() }
        assertTrue(stored().alarmEnabled)
    }

    @Test fun switchedOffRemindersStayOffWhenTheAppReturns() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        app.openSavedMedicine()
        assertTrue(stored().notificationsEnabled)
        compose.onAllNodes(isToggleable())[0].performClick()
        repeat(5) { Thread.sleep(200); app.idle() }
        // Pausing and resuming brings the app back to the foreground before the stored flag is
        // read again, so the check covers the return as well as the click.
        app.controller.pause().resume()
        repeat(5) { Thread.sleep(200); app.idle() }
        assertFalse(stored().notificationsEnabled)
    }
}

class CalendarRefillJobTest : CalendarDetailBase() {
    @Test fun switchOffTheRefillReminder() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        app.openSavedMedicine()
        // The banner and the hidden near-expiration sheet both carry the title.
        val titles = { compose.onAllNodes(hasText("Time to refill"), true).fetchSemanticsNodes().size }
        // The true argument searches the unmerged tree, so both copies of the title count. After
        // switching off, only one must remain.
        assertEquals(2, titles())
        compose.onAllNodes(isToggleable())[2].performClick()
        repeat(5) { Thread.sleep(200); app.idle() }
        assertNull(stored().remainingPackageNotification)
        assertEquals(1, titles())
    }
}

class CalendarLeafletJobTest : CalendarDetailBase() {
    @Test fun openTheLeafletOfAMedicine() {
        val url = "https://www.pharmacy.example/leaflet.pdf"
        app.openSavedMedicine(testMedicine(8).copy(leafletUrl = url))
        app.press(compose, "Package leaflet")
        // The leaflet must open as a started activity whose data string is the medicine's leaflet
        // address.
        assertEquals(url, shadowOf(app.activity).nextStartedActivity.dataString)
    }
}
