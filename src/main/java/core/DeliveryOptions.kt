/*
 * Parcelable record of a named delivery with its date and optional time.
 */
package core

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DeliveryOptions(
    val name: String,
    val date: String,
    val time: String?
) : Parcelable
