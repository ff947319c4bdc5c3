/*
 * Keeps one exact wake-up alarm set for the earliest upcoming dose among medicines with
 * notifications on, and re-arms it each time it fires. updateMedicineAlarm picks that dose time,
 * packs every dose due at that moment into the alarm's intent, and sets or cancels the alarm.
 * MedicineAlarmReceiver shows those doses as a notification, starts the app's alarm if any dose
 * asks for it, then reloads medicines from the database and calls updateMedicineAlarm again. Every
 * call uses the same receiver intent and request code 0, so each new alarm replaces the previous
 * one.
 */
package cz.belrorex.lekarna.services

import android.Manifest
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import app.BenuApplication
import app.database
import core.MedicineColor
import core.MedicineIcon
import core.MedicineItem
import core.groupAndSortByDay
import cz.belrorex.lekarna.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import shared.getAlarmManager
import shared.notificationManager
import ui.BenuActivity

private const val EXTRA_NOTIFICATIONS = "medicine_notifications"

/**
 * Before Android 12 (S), exact alarms need no special grant, so this is true there; from S on, it
 * asks AlarmManager.canScheduleExactAlarms.
 */
fun getHasAlarmPermission(context: Context): Boolean =
    Build.VERSION.SDK_INT < Build.VERSION_CODES.S || context.getAlarmManager().canScheduleExactAlarms()

/**
 * Keeps one alarm, at the next dose time of the medicines with notifications; the receiver sets the
 * following one when it fires.
 */
fun updateMedicineAlarm(context: Context, medicines: List<MedicineItem>) {
    val alarmManager = context.getAlarmManager()
    val intent = Intent(context, MedicineAlarmReceiver::class.java)
    val now = System.currentTimeMillis()
    // Flattens the per-day grouping and keeps only doses strictly after now, so a dose at exactly
    // now is skipped. It then groups by identical start time and takes the smallest key. Example:
    // two doses at 8:00 and one at 12:00 give key 8:00 with both 8:00 doses as value.
    val next = medicines.filter { it.notificationsEnabled }.groupAndSortByDay().values.flatten()
        .filter { it.dosage.startTime > now }.groupBy { it.dosage.startTime }.minByOrNull { it.key }

    // Extras are not part of PendingIntent matching, so this PendingIntent, with the same
    // component and request code 0, matches and cancels the one set below.
    if (next == null || !getHasAlarmPermission(context)) {
        alarmManager.cancel(PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE))
        return
    }
    val notifications = MedicineCalendarNotifications(
        next.value.map {
            // Subtitle example: a null title and amount 5 give " 5", which trim turns into "5".
            // The enum valueOf calls throw if a stored name matches no constant.
            MedicineCalendarNotification(
                it.medicineItemId,
                it.displayName ?: it.name,
                "${it.dosage.title ?: ""} ${it.dosage.amount.value}".trim(),
                MedicineColor.valueOf(it.colorEnumName),
                MedicineIcon.valueOf(it.iconEnumName),
            )
        },
        next.value.any { it.alarmEnabled },
    )
    // Wrapped in a Bundle so the system, which lacks these classes, never unparcels them.
    intent.putExtra(EXTRA_NOTIFICATIONS, Bundle().apply { putParcelable(EXTRA_NOTIFICATIONS, notifications) })
    // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so the alarm
    // carries the new dose list. RTC_WAKEUP takes wall-clock milliseconds, the same scale as the
    // start times compared with currentTimeMillis above.
    alarmManager.setExactAndAllowWhileIdle(
        AlarmManager.RTC_WAKEUP,
        next.key,
        PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    )
}

class MedicineAlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // The Bundle's class loader is set to the app's so getParcelable can rebuild
        // MedicineCalendarNotifications.
        val bundle = intent.getBundleExtra(EXTRA_NOTIFICATIONS)?.apply { classLoader = MedicineCalendarNotifications::class.java.classLoader }
        bundle?.getParcelable<MedicineCalendarNotifications>(EXTRA_NOTIFICATIONS)?.let { show(context, it) }

        // goAsync keeps the broadcast alive after onReceive returns, so the database read and
        // rescheduling can finish. finally releases it even if they throw.
        val result = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // The dose that just fired now has a start time at or before the current time, so
                // the filter in updateMedicineAlarm moves on to the next dose time.
                updateMedicineAlarm(context, database.newMedicineItemDao().selectMedicines())
            } finally {
                result.finish()
            }
        }
    }

    private fun show(context: Context, medicines: MedicineCalendarNotifications) {
        if (medicines.alarmEnabled) {
            (context.applicationContext as BenuApplication).startAlarm()
        }
        // The same id list feeds the open link and the notification id. Equal id lists give equal
        // hash codes, so a repeat for the same medicines replaces the earlier notification.
        val ids = medicines.notifications.map { it.medicineId }
        val open = Intent(context, BenuActivity::class.java)
        // The ids go into the query as a bracketed list, e.g. ids 3 and 7 give "[3,7]".
        open.data = "https://www.pharmacy.example/medicine_calendar_detail?medicineIds=${ids.joinToString(",", "[", "]")}".toUri()
        val notification = NotificationCompat.Builder(context, "calendar_id")
            .setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
            .setAutoCancel(true)
            .setSmallIcon(R.drawable.ic_notification_icon)
            .setContentTitle(context.getString(R.string.calendar_not_title))
            .setContentText(medicines.notifications.joinToString { "${it.title} ${it.subtitle}".trim() })
            .build()
        // Without the permission the notification is dropped silently.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            context.notificationManager.notify(ids.hashCode(), notification)
        }
    }
}
