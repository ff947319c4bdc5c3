/*
 * Writes JSON text piece by piece through the emit callback and keeps no buffer of its own. Inside
 * a builder, "key"..value writes one member, and the first flag decides whether a comma goes
 * before it. A nested block gets a fresh builder, so comma tracking restarts inside each object,
 * and lists are written by items.
 */
package shared

class JsonBuilder (private val emit: (String) -> Unit) {
    // every entry after the first is prefixed with a comma
    private var first = true

    /**
     * Writes v exactly as given, with no quotes, so it can hold already-rendered JSON such as an
     * array.
     */
    fun String.appendJson(v: String) {
        append(this, v)
    }

    operator fun String.rangeTo(s: String?) {
        // Wraps s in double quotes and backslash-escapes double and single quotes, so a"b becomes
        // "a\"b".
        append(this, if (s == null) "null" else "\"" + s.replace("\"", "\\\"").replace("'", "\\'") + "\"")
    }

    operator fun String.rangeTo(number: Number?) {
        append(this, number)
    }

    operator fun String.rangeTo(b: Boolean?) {
        append(this, b)
    }

    operator fun String.rangeTo(block: JsonBuilder.() -> Unit) {
        key(this)
        emit("{")
        // A new builder makes the nested object's first member start without a comma.
        block(JsonBuilder(emit))
        emit("}")
    }

    operator fun String.rangeTo(block: List<*>) {
        key(this)
        items(block)
    }

    private fun key(s: String) {
        val wasFirst = first
        first = false
        emit((if (wasFirst) "\"" else ",\"") + s + "\":")
    }

    private fun append(s: String, o: Any?) {
        val wasFirst = first
        first = false
        // For example, "a"..1 and then "b"..true emit "a":1 and then ,"b":true.
        emit((if (wasFirst) "\"" else ",\"") + s + "\":" + o)
    }

    private fun items(list: List<*>) {
        emit("[")
        list.forEachIndexed { i, o ->
            if (i != 0) emit(",")
            when (o) {
                is List<*> -> items(o)
                is Function<*> -> {
                    // A function element is called with no arguments and must write its own output
                    // through emit.
                    @Suppress("UNCHECKED_CAST") val f0 = o as (() -> Unit)
                    f0()
                }
                is String -> emit("\"" + o + "\"")
                else -> emit("" + o)
            }
        }
        emit("]")
    }

}
