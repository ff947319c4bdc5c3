/*
 * Runs medicine database work on Dispatchers.IO and reports it through a Compose MutableState of
 * GrState: first Loading, then Content with the result. Insert, update and delete all go through
 * writeMedicines, which runs the DAO write and then reselects every medicine for
 * updateMedicineAlarm. Reads skip the alarm step. outgoingPackageIsNear is a pure date check on a
 * remaining-package reminder.
 */
package core

import android.content.Context
import androidx.compose.runtime.MutableState
import app.database
import cz.belrorex.lekarna.services.updateMedicineAlarm
import java.time.LocalDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import shared.Content
import shared.ErrorWithMsg
import shared.GrState
import shared.Loading
import shared.toDateTime

/**
 * The reminder date is startTime plus amount units of type. For example, WEEK with amount 2 gives
 * a date 14 days after start, and the result is true once now is past that date.
 */
fun outgoingPackageIsNear(notification: RemainingPackageNotification): Boolean = with(notification) {
    val reminderDate = when (type) {
        RemainingDelayType.DAY -> startTime.toDateTime().plusDays(amount.toLong())
        RemainingDelayType.WEEK -> startTime.toDateTime().plusWeeks(amount.toLong())
        RemainingDelayType.MONTH -> startTime.toDateTime().plusMonths(amount.toLong())
    }
    reminderDate.isBefore(LocalDateTime.now())
}

// Each write resyncs the alarms with every stored medicine.
private suspend fun <A> writeMedicines(context: Context, state: MutableState<in GrState<ErrorWithMsg, A>>, write: MedicineItemDao.() -> A) {
    // Loading is published before the IO switch, so observers see it while the query runs.
    state.value = Loading
    state.value = Content(withContext(Dispatchers.IO) {
        val dao = database.newMedicineItemDao()
        // also returns the write's result unchanged. The alarm resync runs after the write, on the
        // same DAO and the IO thread.
        dao.write().also { updateMedicineAlarm(context, dao.selectMedicines()) }
    })
}

suspend fun insertNewMedicine(context: Context, medicine: MedicineItem, state: MutableState<in GrState<ErrorWithMsg, MedicineItem>>) =
    writeMedicines(context, state) { medicine.copy(id = insert(medicine)) }

suspend fun updateMedicine(context: Context, medicine: MedicineItem, state: MutableState<in GrState<ErrorWithMsg, MedicineItem>>) =
    writeMedicines(context, state) { update(medicine); medicine }

/**
 * On completion the state is always Content(true).
 */
suspend fun deleteMedicine(context: Context, id: Long, state: MutableState<in GrState<ErrorWithMsg, Boolean>>) =
    writeMedicines(context, state) { delete(id); true }

suspend fun selectedAllMedicines(state: MutableState<in GrState<ErrorWithMsg, List<MedicineItem>>>) {
    state.value = Loading
    state.value = Content(withContext(Dispatchers.IO) { database.newMedicineItemDao().selectMedicines() })
}
