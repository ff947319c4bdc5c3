/*
 * Reports on each call whether the window currently has input focus.
 */
package ui.pharmacies

import androidx.compose.ui.platform.WindowInfo

internal class WindowFocusedCheck(private val windowInfo: WindowInfo) : () -> Boolean {

    override fun invoke(): Boolean = windowInfo.isWindowFocused
}
