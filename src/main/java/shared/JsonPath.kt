/*
 * Links a parent Json to a key as another Json node.
 */
package shared

internal class JsonPath(
    val parent: Json,
    val key: String,
) : Json
