/*
 * Routes each app message to the updater for its message family and returns that updater's result
 * unchanged. Each updater receives only the dependencies its signature takes. For example, the
 * pharmacy and news updaters are the only ones given the File.
 */
package core

import android.content.ContentResolver
import android.content.Context
import android.content.SharedPreferences

import java.io.File

import shared.BaseMsg
import shared.MutableAtom

// ===================== App =====================

internal suspend fun updateAppState(
    atom: MutableAtom<AppState>,
    msg: BaseMsg,
    preferences: SharedPreferences,
    file: File,
    resolver: ContentResolver,
    context: Context
): Any? {
    // Branches are tested top to bottom, so a message that implements more than one family goes
    // only to the first matching branch. This `when` is a statement, so the compiler does not
    // check that it covers every message type.
    when (msg) {
        is SessionMsg -> return updateSession(atom, msg, preferences)
        is OrderMsg -> return updateOrder(atom, msg, resolver, context)
        is PharmaciesMsg -> return updatePharmacies(atom, msg, file)
        is HomeMsg ->  {
            return updateHome(atom, msg)
        }
        is SearchMsg -> return updateSearch(atom, msg)
        is CalendarMsg -> return updateCalendar(atom, msg)
        is ProductMsg -> return updateProduct(atom, msg, resolver, context)
        is CartMsg -> return atom.updateCart(msg, preferences)
        is PrescriptionMsg -> return atom.updatePrescriptions(msg, preferences)
        is FCMMsg -> return updateFCM(atom, msg, preferences)
        is NewsMsg -> return atom.updateNews(msg, file, preferences)
    }
    // A message matching none of the branches ends here with an IllegalStateException instead of
    // returning null.
    throw IllegalStateException("Unknown message type $msg")
}
