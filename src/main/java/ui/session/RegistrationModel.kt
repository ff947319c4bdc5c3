/*
 * Groups the registration form's two password inputs and two name inputs into one Parcelable
 * value, each defaulting to an Input of its type.
 */
package ui.session

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ui.common.Input
import ui.common.InputType

@Parcelize
internal data class RegistrationModel(
  val password1: Input = Input(InputType.Password),
  val password2: Input = Input(InputType.Password),
  val firstName: Input = Input(InputType.Name),
  val lastName: Input = Input(InputType.Name)
) : Parcelable
