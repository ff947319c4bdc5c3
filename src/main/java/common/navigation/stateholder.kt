/*
 * Remembers a state holder that its saver can restore, and links it to the current parent
 * registry.
 */
package common.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.LocalSaveableStateRegistry
import androidx.compose.runtime.saveable.rememberSaveable

@Composable
fun rememberSaveableStateHolderGr(): SaveableStateHolderGr {
    val holder = rememberSaveable(saver = SaveableStateHolderImpl.saver) {
        SaveableStateHolderImpl()
    }

    // Runs on each composition, so the holder tracks whichever registry is currently provided.
    holder.parentSaveableStateRegistry = LocalSaveableStateRegistry.current

    return holder
}
