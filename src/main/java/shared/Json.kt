package shared

import com.google.gson.stream.JsonReader
import java.io.Reader

/**
 * A place in a parsed JSON tree. Paths are resolved lazily, so reading below a missing key gives
 * null for the null* reads and a JsonMismatch for the required ones.
 */
sealed interface Json

fun parseJsonTree(reader: Reader): Json =
    JsonRoot(JsonTreeParser.read(JsonReader(reader)) ?: throw JsonMismatch("empty JSON"))

operator fun Json.get(key: String): Json = JsonPath(this, key)

private val Json.element: Any?
    get() = when (this) {
        is JsonRoot -> element
        is JsonItem -> element
        is JsonPath -> (parent.element as? Map<*, *>)?.get(key)
    }

private val Json.path: String
    get() = when (this) {
        is JsonRoot -> "$"
        is JsonItem -> "${parent.path}[$index]"
        is JsonPath -> "${parent.path}.$key"
    }

private inline fun <T> Json.read(what: String, convert: (Any) -> T?): T {
    val e = element ?: throw JsonMismatch("$path: missing $what")
    return convert(e) ?: throw JsonMismatch("$path: $e is not $what")
}

// Numbers are kept as their text, so they are read from strings.
val Json.string: String get() = read("string") { it as? String }
val Json.int: Int get() = read("int") { (it as? String)?.toIntOrNull() }
val Json.long: Long get() = read("long") { (it as? String)?.toLongOrNull() }
val Json.double: Double get() = read("double") { (it as? String)?.toDoubleOrNull() }
val Json.bool: Boolean get() = read("bool") { it as? Boolean }
val Json.list: List<Json> get() = read("list") { e -> (e as? List<*>)?.mapIndexed { i, x -> JsonItem(x, this, i) } }

val Json.exists: Boolean get() = element != null

fun <T> Json.ifExists(f: (Json) -> T): T? = if (exists) f(this) else null

val Json.nullString: String? get() = ifExists { it.string }
val Json.nullInt: Int? get() = ifExists { it.int }
val Json.nullDouble: Double? get() = ifExists { it.double }
val Json.nullBool: Boolean? get() = ifExists { it.bool }
val Json.nullList: List<Json>? get() = ifExists { it.list }
