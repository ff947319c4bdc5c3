/*
 * Tests of the medicine calendar's add form. CalendarFormBase starts from a stored login, goes
 * from Home through the profile to the form by a name search, and offers text to fill an edit
 * field by index. The subclasses then save the form or work its pickers, and check the screen and
 * storedMedicines.
 */
package jobs

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.annotation.Config

/**
 * Every subclass test runs on a screen 1800dp high, and press scrolls only to a node whose bottom
 * lies below the root's height.
 */
@Config(qualifiers = "h1800dp")
abstract class CalendarFormBase : JobBase() {
    /** From the profile's calendar intro, searches the medicine by name and opens its new-medicine form. */
    protected fun openNewMedicineForm() {
        // Header index 2 picks the rightmost of the three icon buttons in the top row.
        app.loggedIn().launch().waitFor("What are you looking for").tapHeader(compose, 2, "Order history")
        app.press(compose, "Medicine calendar").waitFor("Add medicine")
        app.press(compose, "Add medicine").waitFor("Search by name instead").press(compose, "Search by name instead")
        // The partial query must bring up the IBUPROFEN result before it is tapped.
        app.field(0, "ibupro"); app.waitFor("IBUPROFEN").tap("IBUPROFEN").waitFor("Medicine name")
    }

    /**
     * n counts every node with a set-text action in tree order. The replacement overwrites the
     * whole content, so an empty string clears the field, and the IME action and idle let the app
     * take the value in.
     */
    protected fun text(n: Int, text: String) =
        compose.onAllNodes(hasSetTextAction())[n].run { performTextReplacement(text); performImeAction(); app.idle() }
}

class CalendarAddJobTest : CalendarFormBase() {
    @Test fun addAMedicineFoundByName() {
        openNewMedicineForm()
        // The assertions below expect this value as the dose amount.
        text(2, "1")
        app.press(compose, "Save").waitFor("My medicines")
        assertTrue(app.found("1 unit · 06:00"))
        val item = storedMedicines().single()
        assertEquals("Ibuprofen 400 mg 24 tablet" to "0012345", item.name to item.sukl)
        assertEquals("1", item.dosage.single().amount.value)
    }
}

class CalendarFormJobTest : CalendarFormBase() {
    @Test fun theTimeOfADoseCanBePickedAgainAfterCancelling() {
        openNewMedicineForm()
        text(2, "1")
        // Cancelling the time picker must leave it able to open again, as the next tap checks.
        app.tap("06:00").waitFor("Cancel").tap("Cancel")
        app.tap("06:00").waitFor("Cancel")
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test fun thePeriodPickersOpenOnTheStoredPeriod() {
        openNewMedicineForm()
        app.tap("Every few hours").tap("Take every 6 hours").tap("Done").waitFor("Take every 6 hours")
        app.tap("Category Other").tap("Suppositories").tap("Done").waitFor("Every 6 hours")
        app.tap("Every 6 hours").tap("Done").waitFor("Every 6 hours")
    }

    @Test fun aMedicineWithoutNameOrDoseIsRefused() {
        openNewMedicineForm()
        // Clears the name; with no dose entered, both errors must show and nothing is stored.
        text(0, "")
        app.press(compose, "Save").waitFor("Enter the medicine name")
        app.waitFor("Enter a dose greater than zero")
        assertTrue(storedMedicines().isEmpty())
    }
}
