/*
 * Parcelable opening entry: optional weekday, nullable from and till values, and preformatted
 * interval text.
 */
package core

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class OpenHour(
    val dayOfWeek: DayOfWeek?,
    val openFromInMin: Int?,
    val openTillInMin: Int?,
    val intervalFormatted: String?,
) : Parcelable
