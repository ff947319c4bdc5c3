/*
 * Keeps a process-wide registry of one-slot UiMsg channels, each keyed by a composable's saveable
 * id and grouped under the current screen's id, so sendTo can post to a composable by id. events
 * and events2 create or reuse the channel, record it under the screen, and drain it in a
 * LaunchedEffect. The screen map goes into and out of a Bundle, and on restore each id gets a
 * fresh empty channel. removeUiInboxes drops a screen's channels and its entry.
 */
package shared

import android.os.Bundle
import android.os.ParcelUuid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.saveable.rememberSaveable
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ChannelResult

/**
 * Each channel has capacity 1, so a second message sent before the first is taken fails in sendTo.
 */
val inboxes = ConcurrentHashMap<UUID, Channel<UiMsg>>()

// Inbox ids registered by each screen, keyed by the screen id
val inboxesForScreens = mutableMapOf<UUID, Set<UUID>>()

/**
 * Only the id mapping is saved as a Serializable array of pairs; channels and any waiting messages
 * are not.
 */
fun saveUiInboxes(bundle: Bundle) {
    bundle.putSerializable(
        "ui_inboxes",
        inboxesForScreens.toList().toTypedArray()
    )
}

@Composable
fun events(block: suspend (UiMsg) -> Unit): UUID {
    // The id survives recreation, so getOrPut finds the channel that restoreUiInboxes made under
    // the same id.
    val id = rememberSaveable { UUID.randomUUID() }
    val inbox =
        inboxes.getOrPut(id) { Channel(1) }
    // Throws if no screen uuid is provided.
    val screenId = localScreenId.current.uuid!!
    // Set union makes repeated recompositions add the id only once.
    inboxesForScreens[screenId] = inboxesForScreens.getOrDefault(screenId, emptySet()) + id
    LaunchedEffect(id) {
        for (msg in inbox) {
            block(msg)
        }
    }
    return id
}

/**
 * Returns null when the bundle or its entry is missing, otherwise Unit.
 */
fun restoreUiInboxes(bundle: Bundle?): Unit? {
    val restored = bundle
        ?.getSerializable("ui_inboxes") as Array<Pair<UUID, Set<UUID>>>?
    return restored
        ?.let {
            inboxesForScreens.putAll(it.toMap())
            // Every restored id gets a new empty channel, replacing any existing one.
            it.forEach { pair ->
                pair.second.forEach { eventId -> inboxes[eventId] = Channel(1) }
            }
        }
}

/**
 * Unknown screen ids leave both maps unchanged.
 */
fun removeUiInboxes(id: ParcelUuid) {
    inboxesForScreens[id.uuid]
        ?.forEach { eventId ->
            inboxes.remove(eventId)
        }
    inboxesForScreens.remove(id.uuid)
}

/**
 * Null when no inbox has this id; a failed result when its slot is full.
 */
fun sendTo(whom: UUID, msg: UiMsg): ChannelResult<Unit>? =
    inboxes[whom]?.trySend(msg)

/**
 * Like events, with one handler per UiMsg kind; errors default to the error dialog, any other
 * unhandled kind throws.
 */
@Composable
fun Base.events2(
    onError: (UiMsg.ShowError) -> Unit = Events2ShowErrorHandler(this),
    onCart: (UiMsg.ShowCart) -> Unit = Events2ShowCartHandler,
    onText: (UiMsg.ShowText) -> Unit = Events2ShowTextHandler,
    onNavigate: (UiMsg.Navigate) -> Unit = Events2NavigateHandler,
): UUID {
    val id = rememberSaveable(init = Events2IdFactory)
    val inbox = inboxes.getOrPut(id) { Channel(1) }
    val screenId = localScreenId.current.uuid!!
    inboxesForScreens[screenId] = inboxesForScreens.getOrDefault(screenId, emptySet()) + id
    LaunchedEffect(id) {
        events2Loop(inbox, onNavigate, onCart, onError, onText)
    }
    return id
}
