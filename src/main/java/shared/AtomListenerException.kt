/*
 * A distinct wrapper type used when logging throwables raised by atom listeners.
 */
package shared

internal class AtomListenerException(t: Throwable) : RuntimeException(t)
