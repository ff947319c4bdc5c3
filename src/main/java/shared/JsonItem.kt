/*
 * Holds one element with its parent Json and its index there.
 */
package shared

internal class JsonItem(
    val element: Any?,
    val parent: Json,
    val index: Int,
) : Json
