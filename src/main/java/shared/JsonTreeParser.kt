/*
 * Turns a Gson token stream into plain Kotlin values by recursive descent. Arrays become
 * ArrayList, objects become HashMap keyed by member name, strings and numbers both come back as
 * String, booleans as Boolean and JSON null as null. Each nested value is read by a recursive call
 * on the same reader. The adapter only reads, and writing produces nothing.
 */
package shared

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonToken.*
import com.google.gson.stream.JsonWriter
import java.io.EOFException
import java.util.ArrayList
import java.util.HashMap

internal object JsonTreeParser : TypeAdapter<Any?>() {
    override fun read(reader: JsonReader): Any? {
        val token: JsonToken?
        try {
            // If the input ends before any token, the result is null instead of an error.
            token = reader.peek()
        } catch (ex: EOFException) {
            return null
        }
        return when (token) {
            // A value must start here, so a name or a closing token means the reader is out of
            // step.
            null, END_DOCUMENT, NAME, END_OBJECT, END_ARRAY -> throw IllegalArgumentException()
            BEGIN_ARRAY -> {
                val list = ArrayList<Any?>()
                reader.beginArray()
                while (reader.hasNext()) {
                    list.add(read(reader))
                }
                reader.endArray()
                list
            }

            BEGIN_OBJECT -> {
                val map = HashMap<String, Any?>()
                reader.beginObject()
                while (reader.hasNext()) {
                    val name = reader.nextName()
                    val value = read(reader)
                    // If a name repeats, the value read last replaces the earlier one.
                    map[name] = value
                }
                reader.endObject()
                map
            }

            STRING -> reader.nextString()
            // A number keeps its text form, e.g. 1.50 stays "1.50", so no precision is lost.
            NUMBER -> reader.nextString()
            BOOLEAN -> reader.nextBoolean()
            NULL -> {
                reader.nextNull()
                null
            }
        }
    }

    override fun write(writer: JsonWriter, value: Any?) = Unit
}
