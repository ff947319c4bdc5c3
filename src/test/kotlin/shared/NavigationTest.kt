/*
 * Tests NavController on a two-item backstack. Replacing the stack removes the inboxes of items
 * that left it and reports the new stack to onBackstackChange. An app bar change is applied only
 * when the main looper runs, and other changes are ignored until then.
 */
package shared

import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.channels.Channel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ui.Screen
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class NavigationTest {
    private val root = BackstackItem(Screen.Walkthrough)
    private val top = BackstackItem(Screen.Walkthrough)
    private val nav = NavController(mutableStateOf(Backstack(listOf(root, top))))

    @Test
    fun itemsLeavingTheStackLoseTheirInboxesAndListenersHearTheNewStack() {
        val rootInbox = UUID.randomUUID()
        val topInbox = UUID.randomUUID()
        // Each item gets one inbox with room for one element, registered in inboxes and linked to
        // the item's id.
        listOf(root to rootInbox, top to topInbox).forEach { (item, inbox) ->
            inboxes[inbox] = Channel(1)
            inboxesForScreens[item.id.uuid] = setOf(inbox)
        }
        var heard: Backstack? = null
        nav.onBackstackChange = { heard = it }

        // Keeping only the first item pops the top. Its inbox must be gone, while root's stays.
        nav.setNewBackstack(nav.items.take(1), NavAction.Pop)

        assertEquals(Backstack(listOf(root), NavAction.Pop), heard)
        assertEquals(listOf(root), nav.items)
        assertTrue(inboxes.containsKey(rootInbox))
        assertFalse(inboxes.containsKey(topInbox))
    }

    @Test
    fun anAppBarChangeWaitsForTheMainThreadAndBlocksOtherNavigation() {
        nav.setNewBackstack(listOf(root), NavAction.Pop, appBar = true)
        // This Replace comes before the looper runs and is dropped, not queued. After idle the
        // stack holds only root, and only a later Replace empties it.
        nav.setNewBackstack(emptyList(), NavAction.Replace)
        assertEquals(listOf(root, top), nav.items)

        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(root), nav.items)
        nav.setNewBackstack(emptyList(), NavAction.Replace)
        assertEquals(emptyList<BackstackItem>(), nav.items)
    }
}
