/*
 * Wraps one value; it can be used as GrState, Result or Update.
 */
package shared

data class Failure<out E>(val value: E) : GrState<E, Nothing>, Result<E, Nothing>, Update<E>
