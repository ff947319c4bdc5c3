/*
 * Keeps saved UI state per key for composables that enter and leave composition, such as backstack
 * entries. While a key is composed, its RegistryHolder provides a registry seeded from
 * savedStates; when it leaves, the holder writes its state back and unregisters. saveAll merges
 * the stored states with those of live holders for the Saver, and restore rebuilds a holder from
 * that map. Until parentSaveableStateRegistry is set, canBeSaved accepts every value.
 */
package common.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.ReusableContent
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.LocalSaveableStateRegistry
import androidx.compose.runtime.saveable.SaveableStateRegistry
import androidx.compose.runtime.saveable.Saver

/**
 * A SaveableStateHolder whose parent registry can be swapped, so a holder restored with the
 * backstack saves into the registry of the current composition.
 */
interface SaveableStateHolderGr {
    @Composable
    fun SaveableStateProvider(key: Any, content: @Composable () -> Unit)

    fun removeState(key: Any)
}

class SaveableStateHolderImpl(
    private val savedStates: MutableMap<Any, Map<String, List<Any?>>> = mutableMapOf()
) : SaveableStateHolderGr {
    private val registryHolders = mutableMapOf<Any, RegistryHolder>()
    var parentSaveableStateRegistry: SaveableStateRegistry? = null

    @Composable
    override fun SaveableStateProvider(key: Any, content: @Composable () -> Unit) {
        // A new key discards what was remembered for the old one, so each key gets its own
        // RegistryHolder.
        ReusableContent(key) {
            val registryHolder = remember { RegistryHolder(key) }
            CompositionLocalProvider(LocalSaveableStateRegistry provides registryHolder.registry, content = content)
            // While the key is on screen the live registry owns its state, so the stored copy is
            // dropped here and written back on dispose.
            DisposableEffect(Unit) {
                savedStates -= key
                registryHolders[key] = registryHolder
                onDispose {
                    registryHolder.saveTo(savedStates)
                    registryHolders -= key
                }
            }
        }
    }

    private fun saveAll(): MutableMap<Any, Map<String, List<Any?>>>? {
        val map = savedStates.toMutableMap()
        registryHolders.values.forEach { it.saveTo(map) }
        // An empty map becomes null, so nothing is saved when no key has state.
        return map.ifEmpty { null }
    }

    // A key still on screen is only marked, so its state is dropped when it leaves composition.
    override fun removeState(key: Any) {
        registryHolders[key]?.let { it.shouldSave = false } ?: savedStates.remove(key)
    }

    inner class RegistryHolder(val key: Any) {
        var shouldSave = true
        /**
         * Reads savedStates[key] when the holder is created, before the DisposableEffect removes
         * that entry.
         */
        val registry: SaveableStateRegistry = SaveableStateRegistry(savedStates[key]) {
            parentSaveableStateRegistry?.canBeSaved(it) ?: true
        }

        fun saveTo(map: MutableMap<Any, Map<String, List<Any?>>>) {
            if (shouldSave) {
                val saved = registry.performSave()
                // An empty save removes the key, so no stale state of an earlier save stays in the
                // map.
                if (saved.isEmpty()) map -= key else map[key] = saved
            }
        }
    }

    companion object {
        val saver: Saver<SaveableStateHolderImpl, *> = Saver(
            save = { it.saveAll() },
            restore = { SaveableStateHolderImpl(it) }
        )
    }
}
