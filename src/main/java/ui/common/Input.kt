/*
 * Holds a form field's text and its error as Compose state, checked against an InputType. Reading
 * is done with invoke(). Writing with invoke(string) is accepted only if the text has no newline
 * and the type allows it. An accepted write also clears the error. A rejected write changes
 * nothing.
 */
package ui.common

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import shared.Text
import shared.text

class Input(
    val type: InputType = InputType.Text,
    val state: MutableState<String> = mutableStateOf(""),
    val error: MutableState<Text?> = mutableStateOf(null)
) : Parcelable {

    fun error(text: Text) {
        error.value = text
    }

    fun error(id: Int) {
        error.value = text(id)
    }

    operator fun invoke(): String = state.value

    operator fun invoke(string: String) {
        // For example, with Zip, "12a" is dropped and the old value stays, while "123" is stored
        // and clears any error.
        if (!string.contains('\n') && type.satisfy(string)) {
            state.value = string
            error.value = null
        }
    }

    /**
     * The type name, value state and error state are written in the same order that
     * createFromParcel reads them back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type.name)
        parcel.writeValue(state)
        parcel.writeValue(error)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Input> {
        override fun createFromParcel(parcel: Parcel): Input {
            return Input(
                InputType.valueOf(parcel.readString()!!),
                parcel.readValue(Input::class.java.classLoader) as MutableState<String>,
                parcel.readValue(Input::class.java.classLoader) as MutableState<Text?>
            )
        }

        override fun newArray(size: Int): Array<Input?> {
            return arrayOfNulls(size)
        }
    }
}
