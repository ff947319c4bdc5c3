/*
 * A MutableAtom that guards one value with a lock. update stores the result only when it differs
 * from the old value by equals, then calls every watcher while still holding the lock. watch
 * registers a listener and delivers the current value under the same lock.
 */
package shared

import java.util.concurrent.CopyOnWriteArraySet

class AtomicCache<A : Any>(private var value: A) : MutableAtom<A> {
  private val watchers = CopyOnWriteArraySet<(A) -> Unit>()
  private val lock = Any()

  override fun update(change: (A) -> A, onlyIf: (A) -> Boolean) {
    synchronized(lock) {
      if (onlyIf(value)) {
        val oldValue = value

        val newValue = change(oldValue)

        if (newValue != oldValue) {
          value = newValue

          watchers.forEach {
            try {
              it.invoke(value)
            } catch (e: Throwable) {
              // A throwing listener is logged, and the remaining watchers still run.
              logException(AtomListenerException(e))
            }
          }
        }
      }
    }
  }

  override fun watch(listener: (A) -> Unit): () -> Unit {
    synchronized(lock) {
      watchers.add(listener)
      listener(value)
    }
    return {
      synchronized(lock) {
        watchers.remove(listener)
      }
    }
  }

  override fun value(): A = synchronized(lock) { value }
}
