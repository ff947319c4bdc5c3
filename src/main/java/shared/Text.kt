/*
 * Models display text as a literal string, a string resource, or a resource formatted with nested
 * Text arguments, all Parcelable.
 */
package shared

import android.os.Parcelable
import androidx.annotation.StringRes
import kotlinx.parcelize.Parcelize

sealed interface Text : Parcelable {
    @Parcelize data class Pure(val value: String) : Text
    @Parcelize data class Resource(@StringRes val id: Int) : Text
    /**
     * Arguments are themselves Text, so formatting can nest to any depth.
     */
    @Parcelize
    data class WithArgs(
        @StringRes val id: Int,
        val args: List<Text>
    ) : Text
}
