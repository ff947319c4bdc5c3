/*
 * Adapters over Atom. map derives a read-only atom that recomputes on each read and filters
 * notifications by hash. The update wrappers forward to MutableAtom.update. asState turns an atom
 * into Compose State that follows it while in composition. The select overloads map appState with
 * a query and read the resulting state.
 */
package shared

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.remember

import app.appState

import core.AppState

import zoom.Setter
import zoom.rem

fun <A, B> Atom<A>.map(transform: (A) -> B): Atom<B> =
  object : Atom<B> {
    override fun value(): B = transform(this@map.value())

    override fun watch(listener: (B) -> Unit): () -> Unit {
      // Notify only when the hash of the transformed value changes.
      var previousHash: Int? = null
      return this@map.watch { value ->
        val newValue = transform(value)
        // Null hashes to 0, so a change between null and a value whose hash is 0 is not reported.
        val hash = newValue?.hashCode() ?: 0
        if (previousHash == null || previousHash != hash) {
          previousHash = hash
          listener(newValue)
        }
      }
    }
  }

inline fun <S : Any, V> MutableAtom<S>.update(
  setter: Setter<S, V>,
  value: V,
  noinline onlyIf: (S) -> Boolean = { true },
) = update(setter.rem(value), onlyIf)

fun <A : Any> MutableAtom<A>.update(change: A.() -> A) = update(change) { true }

@Composable
fun <A> Atom<A>.asState(): State<A> {
  val state = remember {
    // neverEqualPolicy makes every assignment notify Compose, even when the new value equals the
    // old one.
    mutableStateOf(value(), neverEqualPolicy())
  }
  DisposableEffect(this) {
    // watch fires at once, so state is refreshed immediately. cancel runs when the effect leaves
    // composition or the atom changes.
    val cancel = watch { state.value = it }
    onDispose(cancel)
  }
  return state
}

@Composable
fun <V> select(query: AppState.() -> V): V {
  // Without keys, the first query's mapped atom is kept for the composable's lifetime.
  val atom = remember { appState.map(query) }
  return atom.asState().value
}

@Composable
fun <V> select(key: Any?, query: AppState.() -> V): V {
  val atom = remember(key) { appState.map(query) }
  return atom.asState().value
}

@Composable
fun <V> select(key1: Any?, key2: Any?, key3: Any?, query: AppState.() -> V): V {
  val atom = remember(key1, key2, key3) { appState.map(query) }
  return atom.asState().value
}
