package ui.session

import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * The block returns immediately, so it handles no pointer events.
 */
internal class GdprPointerInput {
    // Pointer input block that does nothing
    val logic: suspend PointerInputScope.() -> Unit = {}
}
