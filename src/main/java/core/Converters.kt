/*
 * Room type converters that store dosage lists, a remaining-package notification and sets of
 * java.time weekdays as JSON strings, and parse them back. A null stored string becomes an empty
 * collection or a null notification.
 */
package core

import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken
import shared.get
import shared.int
import shared.long
import shared.string
import shared.parseJsonTree

class Converters {
    @TypeConverter
    fun fromMedicineDosage(dosages: List<MedicineDosage>): String {
        return gson.toJson(dosages)
    }

    @TypeConverter
    fun toMedicineDosage(s: String?): List<MedicineDosage> {
        // The TypeToken keeps the generic element type, so the elements are parsed as
        // MedicineDosage.
        return s?.let { gson.fromJson<List<MedicineDosage>>(it, object : TypeToken<List<MedicineDosage>>() {}.type) }
            ?: emptyList()
    }

    @TypeConverter
    fun fromRemainingPackageNotification(notification: RemainingPackageNotification?): String {
        return gson.toJson(notification)
    }

    @TypeConverter
    fun toRemainingPackageNotification(s: String?): RemainingPackageNotification? {
        // Reads startTime, amount and type by hand. Any failure, such as an unknown type name
        // rejected by valueOf, yields null instead of throwing.
        return s?.let {
            try {
                val json = parseJsonTree(it.reader())
                return RemainingPackageNotification(json["startTime"].long, json["amount"].int, RemainingDelayType.valueOf(json["type"].string))
            } catch (ignored: Throwable) {
                null
            }
        }
    }

    @TypeConverter
    fun fromDaysOfWeek(days: Set<java.time.DayOfWeek>): String {
        return gson.toJson(days)
    }

    @TypeConverter
    fun toDaysOfWeek(s: String?): Set<java.time.DayOfWeek> {
        return s?.let { gson.fromJson<Set<java.time.DayOfWeek>>(it, object : TypeToken<Set<java.time.DayOfWeek>>() {}.type) }
            ?: emptySet()
    }
}
