/*
 * Parcelable pairing of a dosage amount, held as an unparsed string, with its unit.
 */
package core

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Dosage(
        val value : String,
        val unit : DosageUnit
) : Parcelable
