/*
 * Checks the medicine database round trip: a saved medicine comes back in the full list, an edit
 * replaces it, and a delete leaves the list empty. The database calls report through Compose state
 * holders, which content() unwraps. testMedicine is shared with the alarm test.
 */
package core

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import app.database
import java.time.DayOfWeek
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import shared.Content
import shared.ErrorWithMsg
import shared.GrState
import shared.toEpochMilliseconds

/**
 * Each given hour becomes a dosage named like "8 h", timed at that hour today, with 24 and a dose
 * of one pill; every weekday is selected.
 */
fun testMedicine(vararg hours: Int) = MedicineItem(
    null, "Paralen", "500 mg", null, null, medicineDateFormat.format(java.util.Date()), null,
    hours.map { MedicineDosage("$it h", LocalDate.now().atTime(it, 0).toEpochMilliseconds(), 24, Dosage("1", DosageUnit.PILL)) },
    RemainingPackageNotification(1_700_000_000_000, 2, RemainingDelayType.WEEK),
    "MEDICINE_COLOR_1", "MEDICINE_ICON_DEFAULT", true, DayOfWeek.values().toSet(), null, null,
    true, false, "DEFAULT", "paralen",
)

/**
 * Throws when the state is null or anything other than Content, for example an error, so a failed
 * database call stops the test right there.
 */
@Suppress("UNCHECKED_CAST")
fun <A> GrState<ErrorWithMsg, A>?.content() = (this as Content<A>).value

@RunWith(RobolectricTestRunner::class)
class MedicineDbTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun medicineIsStoredReadEditedAndDeleted() = runBlocking {
        database = initDb(context)
        val saved = mutableStateOf<GrState<ErrorWithMsg, MedicineItem>?>(null)
        val all = mutableStateOf<GrState<ErrorWithMsg, List<MedicineItem>>?>(null)

        insertNewMedicine(context, testMedicine(8, 20), saved)
        // stored carries the id the insert assigned; the edit keeps it through copy, and the
        // delete needs it.
        val stored = saved.value.content()
        selectedAllMedicines(all)
        assertEquals(listOf(stored), all.value.content())

        updateMedicine(context, stored.copy(note = "after meal", remainingPackageNotification = null), saved)
        selectedAllMedicines(all)
        assertEquals(listOf(stored.copy(note = "after meal", remainingPackageNotification = null)), all.value.content())

        val deleted = mutableStateOf<GrState<ErrorWithMsg, Boolean>?>(null)
        deleteMedicine(context, stored.id!!, deleted)
        selectedAllMedicines(all)
        assertEquals(emptyList<MedicineItem>(), all.value.content())
    }
}
