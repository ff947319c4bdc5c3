/*
 * Parcelable day entry for BenuExpress delivery: a day label, a date string and that day's
 * BenuExpressSlot time slots, with hand-written value equality.
 */
package core

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import shared.Text

@Parcelize
class BenuExpressDateSlot
    internal constructor(
        val day: Text,
        val date: String,
        val timeSlots: List<BenuExpressSlot>,
    ) : Parcelable {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BenuExpressDateSlot) return false

            if (day != other.day) return false
            if (date != other.date) return false
            // List equality is ordered and element by element, so the same slots in another order
            // make two days unequal.
            if (timeSlots != other.timeSlots) return false

            return true
        }

        // Hash uses the same three fields as equals, combined with 31, which keeps the two
        // consistent.
        override fun hashCode(): Int {
            var result = day.hashCode()
            result = 31 * result + date.hashCode()
            result = 31 * result + timeSlots.hashCode()
            return result
        }

        override fun toString(): String {
            return "BenuExpressDateSlot(day=$day, date=$date, timeSlots=$timeSlots)"
        }
    }
