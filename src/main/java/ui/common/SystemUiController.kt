/*
 * Finds the Activity window behind a Compose view and sets the colours and icon contrast of its
 * system bars. rememberSystemUiController keeps one controller per view.
 */
package ui.common

import android.app.Activity
import android.content.ContextWrapper
import android.view.View
import android.view.Window
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

@Composable
fun rememberSystemUiController(): AndroidSystemUiController {
    val view = LocalView.current
    return remember(view) { AndroidSystemUiController(view) }
}

/**
 * Colours the status and navigation bars of the window that hosts the view; darkIcons asks for
 * dark bar icons over a light colour.
 */
class AndroidSystemUiController(view: View) {
    /**
     * Walks the ContextWrapper chain until an Activity appears; with none, window stays null and
     * both setters do nothing.
     */
    private val window: Window? = generateSequence(view.context) { (it as? ContextWrapper)?.baseContext }
        .filterIsInstance<Activity>().firstOrNull()?.window
    /**
     * The insets controller is tied to the same window, so it is null exactly when window is.
     */
    private val insets = window?.let { WindowCompat.getInsetsController(it, view) }

    fun setStatusBarColor(color: Color, darkIcons: Boolean) {
        insets?.isAppearanceLightStatusBars = darkIcons
        window?.statusBarColor = color.toArgb()
    }

    fun setNavigationBarColor(color: Color, darkIcons: Boolean) {
        insets?.isAppearanceLightNavigationBars = darkIcons
        window?.navigationBarColor = color.toArgb()
    }
}
