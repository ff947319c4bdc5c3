/*
 * Holds a boolean form value in Compose state together with a nullable Int error, and makes the
 * pair Parcelable. Calling the instance with no argument reads the value, and calling it with a
 * Boolean writes the value. Parceling stores the two state holders themselves with writeValue.
 */
package ui.common

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class BooleanInput (
    val state: MutableState<Boolean> = mutableStateOf(false),
    private val error: MutableState<Int?> = mutableStateOf(null),
) : Parcelable {

    operator fun invoke(): Boolean = state.value

    // Setting a new value clears any pending error
    operator fun invoke(value: Boolean) {
        state.value = value
        error.value = null
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeValue(state)
        out.writeValue(error)
    }

    @Suppress("UNCHECKED_CAST")
    companion object CREATOR : Parcelable.Creator<BooleanInput> {
        /**
         * Reads back in the same order writeValue wrote them, state first and error second, so the
         * two writes and reads must stay in step.
         */
        override fun createFromParcel(parcel: Parcel): BooleanInput =
            BooleanInput(
                parcel.readValue(BooleanInput::class.java.classLoader) as MutableState<Boolean>,
                parcel.readValue(BooleanInput::class.java.classLoader) as MutableState<Int?>
            )

        override fun newArray(size: Int): Array<BooleanInput?> = arrayOfNulls(size)
    }
}
