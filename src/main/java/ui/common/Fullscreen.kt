package ui.common

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCompositionContext
import androidx.compose.ui.platform.LocalView

// Shows the content in its own window above the current one, sharing the caller's
// composition context. The content gets the safe drawing insets as padding.
@Composable
fun Fullscreen(
    onDismiss: () -> Unit,
    content: @Composable (padding: PaddingValues) -> Unit
) {
    val local = LocalView.current
    val insets = WindowInsets.safeDrawing.asPaddingValues()
    val parent = rememberCompositionContext()
    // Built once for this call site. Only onDismiss is refreshed afterwards, through
    // updateParameters below.
    val layout = remember { FullscreenLayout(
        parent, local, onDismiss) {
        content(insets)
    }}
    // Adds the window when this enters composition and removes it when it leaves.
    DisposableEffect(layout) {
        layout.show()
        onDispose {
            layout.dispose()
        }
    }
    // Runs after every successful recomposition, so the back key always calls the latest
    // onDismiss.
    SideEffect {
        layout.updateParameters(onDismiss)
    }
}
