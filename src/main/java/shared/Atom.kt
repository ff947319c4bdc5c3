package shared

/** Reactive state which notifies all listeners on change. */
interface Atom<A> {

  /** Synchronously returns the state. */
  fun value(): A

  /**
   * Add a listener which will be invoked on change.
   *
   * It fires immediately and then on every change.
   *
   * @return cancel function for stopping future notifications or removing this listener.
   */
  fun watch(listener: (A) -> Unit): () -> Unit
}
