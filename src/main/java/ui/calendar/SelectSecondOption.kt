/*
 * Returns a handler that reports index 1 to the selection callback.
 */
package ui.calendar

fun selectSecondOption(onSelected: (Int) -> Unit): () -> Unit =
    { onSelected(1) }
