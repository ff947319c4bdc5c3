/*
 * Returns a handler that reports index 0 to the selection callback.
 */
package ui.calendar

fun selectFirstOption(onSelected: (Int) -> Unit): () -> Unit =
    { onSelected(0) }
