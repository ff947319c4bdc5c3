/*
 * Hosts Compose content in a separate window that the WindowManager adds as an application panel
 * over the host view's window. It fills the screen and is translucent. The host view's composition
 * context, lifecycle owner and saved-state owner are reused, so the content composes as part of
 * the caller's tree. show adds the window and dispose removes it. updateParameters replaces the
 * dismiss callback. A completed Back press invokes onDismiss.
 */
package ui.common

import android.annotation.SuppressLint
import android.content.Context.WINDOW_SERVICE
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionContext
import androidx.compose.ui.platform.AbstractComposeView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.savedstate.findViewTreeSavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner

@SuppressLint("ViewConstructor")
class FullscreenLayout(
    parent: CompositionContext,
    private val composeView: View,
    private var onDismiss: () -> Unit,
    private val content: @Composable () -> Unit
) : AbstractComposeView(composeView.context) {
    private val windowManager = context.getSystemService(WINDOW_SERVICE) as WindowManager
    /**
     * The panel type together with the host's application window token ties this window to the
     * host app's window. MATCH_PARENT in both directions plus FLAG_LAYOUT_NO_LIMITS lets it span
     * the whole display.
     */
    private val params = WindowManager.LayoutParams().apply {
        gravity = Gravity.CENTER
        type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL
        // This token is read once, at construction, so the host view must already be attached to a
        // window by then.
        token = composeView.applicationWindowToken
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.MATCH_PARENT
        format = PixelFormat.TRANSLUCENT
        flags = flags or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
    }

    init {
        setParentCompositionContext(parent)
        id = android.R.id.content
        // Without these owners copied from the host, composition in a detached window would have
        // no lifecycle or saved-state registry to attach to.
        setViewTreeLifecycleOwner(composeView.findViewTreeLifecycleOwner())
        setViewTreeSavedStateRegistryOwner(composeView.findViewTreeSavedStateRegistryOwner())
    }

    @Composable
    override fun Content() = content()

    /**
     * Back is consumed in two steps. The first ACTION_DOWN, with repeat count 0, starts tracking.
     * The matching ACTION_UP, if tracked and not canceled, then calls onDismiss. Other Back
     * events, and all events when there is no dispatcher state, get default handling.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyDispatcherState == null) {
                return super.dispatchKeyEvent(event)
            }
            val state = keyDispatcherState
            return if (event.action == KeyEvent.ACTION_DOWN
                && event.repeatCount == 0
            ) {
                state?.startTracking(
                    event,
                    this
                )
                true
            } else if (event.action == KeyEvent.ACTION_UP && state != null && state.isTracking(event)
                && !event.isCanceled
            ) {
                onDismiss()
                true
            } else {
                super.dispatchKeyEvent(event)
            }
        }
        return super.dispatchKeyEvent(event)
    }

    fun show() = windowManager.addView(this, params)

    /**
     * Composition is torn down before the view leaves the window. The owners are cleared
     * afterwards, so the view keeps no reference to the host's lifecycle.
     */
    fun dispose() {
        disposeComposition()
        windowManager.removeViewImmediate(this)
        setViewTreeLifecycleOwner(null)
        setViewTreeSavedStateRegistryOwner(null)
    }

    /**
     * Fullscreen calls this from a SideEffect after every recomposition, so Back always triggers
     * the newest lambda.
     */
    fun updateParameters(onDismiss: () -> Unit) {
        this.onDismiss = onDismiss
    }
}
