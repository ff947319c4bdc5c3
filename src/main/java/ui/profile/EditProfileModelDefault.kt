/*
 * Function object that builds a fresh default PersonalInfoUI on every call.
 */
package ui.profile

private object EditProfileModelDefault : () -> PersonalInfoUI {
  override fun invoke(): PersonalInfoUI = PersonalInfoUI()
}
