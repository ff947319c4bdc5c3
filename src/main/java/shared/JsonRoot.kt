/*
 * Wraps a single non-null element as a Json node.
 */
package shared

internal class JsonRoot(val element: Any) : Json
