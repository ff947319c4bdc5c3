package ui.cart

import android.app.Activity
import android.view.inputmethod.InputMethodManager
import shared.Base

/**
 * Hides the soft keyboard of the activity the screen is drawn in.
 */
internal fun Base.hideKeyboard() {
    val activity = context as Activity
    activity.getSystemService(InputMethodManager::class.java)
        .hideSoftInputFromWindow(activity.window.decorView.windowToken, 0)
}
