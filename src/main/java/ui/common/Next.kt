/*
 * A keyboard action holding an optional FocusManager lambda, which defaults to null.
 */
package ui.common

import androidx.compose.ui.focus.FocusManager

class Next(val run: (FocusManager.() -> Unit)? = null) : KeyboardAction
