package shared

/**
 * Pages loaded so far; next is Content(message loading the next page), a Failure to retry, or null
 * at the end.
 */
data class Paged<out A>(val data: A, val next: GrState<ErrorWithMsg, BaseMsg>?)
