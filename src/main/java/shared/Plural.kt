/*
 * Parcelable holder of three integers named one, few and other.
 */
package shared

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Plural(
    val one: Int,
    val few: Int,
    val other: Int,
) : Parcelable
