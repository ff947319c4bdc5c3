/*
 * A GrState that holds a value, uses Nothing as its first type argument, and may carry an optional
 * ErrorWithMsg update.
 */
package shared

data class Content<out V>(
    val value: V,
    val update: Update<ErrorWithMsg>? = null,
) : GrState<Nothing, V>
