/*
 * Queries and transforms GrState through null-tolerant helpers: a null state matches none of the
 * cases and yields null content. map transforms only Content and keeps its update status; Loading
 * and Failure pass through unchanged.
 */
package shared

import zoom.Optional

/**
 * What is known of one remote value: Loading, Failure, or Content (which may carry a running or
 * failed update).
 */
sealed interface GrState<out E, out V>

val GrState<*, *>?.isContent: Boolean get() = this is Content

val GrState<*, *>?.isLoading: Boolean get() = this is Loading

val GrState<*, *>?.isFailure: Boolean get() = this is Failure

val GrState<*, *>?.isUpdateRunning: Boolean get() = this is Content && update is Loading

val <V> GrState<*, V>?.contentOrNull: V? get() = (this as? Content<V>)?.value

fun <E> GrState<E, *>?.getFailureOrNull(): E? = (this as? Failure<E>)?.value

/**
 * Throws unless the state is Content, including when it is null.
 */
fun <V> GrState<*, V>?.unwrap(): V = (this as Content<V>).value

fun Update<*>?.isNotRunning(): Boolean = this !is Loading

/**
 * Reads narrow to Content, giving null for any other state. Writes reuse the original setter.
 */
fun <A, E, V> Optional<A, GrState<E, V>>.getContent(): Optional<A, Content<V>> =
    Optional({ get(it) as? Content<V> }, set)

fun <E, A, B> GrState<E, A>.map(f: (A) -> B): GrState<E, B> = when (this) {
    is Content -> Content(f(value), update)
    is Loading -> this
    is Failure -> this
}
