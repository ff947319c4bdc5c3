/*
 * Checks the two kinds of access to the JSON tree. The nullable readers, and exists, give null or
 * false for absent keys and JSON null, even below a missing parent. The plain readers throw
 * JsonMismatch for a missing key, a null, or a wrong type.
 */
package shared

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test

class JsonTest {
    private val json = parseJsonTree("""{"a":{"n":5,"s":"x"},"l":[true,null],"z":null}""".reader())

    @Test
    fun optionalReadsGiveNullForMissingOrNullKeysEvenBelowAMissingParent() {
        assertNull(json["z"].nullString)
        assertNull(json["none"]["deeper"].nullInt)
        assertNull(json["a"]["q"].ifExists { it.string })
        assertFalse(json["l"].list[1].exists)
        assertEquals(5, json["a"]["n"].nullInt)
    }

    @Test
    fun requiredReadsFailOnMissingNullOrWrongType() {
        // A number read as a string succeeds: n holds 5 and reads back as "5".
        assertEquals("5", json["a"]["n"].string)
        assertThrows(JsonMismatch::class.java) { json["a"]["none"].string }
        assertThrows(JsonMismatch::class.java) { json["z"].int }
        assertThrows(JsonMismatch::class.java) { json["a"]["s"].bool }
    }
}
