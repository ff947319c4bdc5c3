package shared

import android.os.Handler
import android.os.Looper
import android.os.ParcelUuid
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ContentTransform
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import ui.Screen

/**
 * Id of the backstack item being drawn; events register their inboxes under it.
 */
val localScreenId = staticCompositionLocalOf<ParcelUuid> { error("No screen id") }

val NavController.items: List<BackstackItem>
    get() = backstack.value.items

/**
 * Items that leave the stack lose their saved state and their inboxes. With appBar the change is
 * posted to the main thread, and other navigation is ignored until it runs.
 */
fun NavController.setNewBackstack(items: List<BackstackItem>, action: NavAction, appBar: Boolean = false) {
    if (navigationInProgress) return
    val apply = {
        val removed = backstack.value.items.filter { old -> items.none { it.id == old.id } }
        backstack.value = Backstack(items, action)
        removed.forEach {
            stateHolder?.removeState(it.id.uuid)
            removeUiInboxes(it.id)
        }
        onBackstackChange?.invoke(backstack.value)
    }
    if (appBar) {
        navigationInProgress = true
        Handler(Looper.getMainLooper()).post {
            navigationInProgress = false
            apply()
        }
    } else apply()
}

@Composable
fun AnimatedNavHost(
    navigation: NavController,
    transitions: (NavAction, Screen, Screen) -> ContentTransform,
    content: @Composable (Screen) -> Unit,
) {
    val backstack = navigation.backstack.value
    val top = backstack.items.lastOrNull() ?: return
    AnimatedContent(
        targetState = top,
        transitionSpec = { transitions(backstack.action, initialState.destination, targetState.destination) },
        contentKey = { it.id },
        label = "AnimatedNavHost",
    ) { item ->
        navigation.stateHolder!!.SaveableStateProvider(item.id.uuid) {
            CompositionLocalProvider(localScreenId provides item.id) { content(item.destination) }
        }
    }
}
