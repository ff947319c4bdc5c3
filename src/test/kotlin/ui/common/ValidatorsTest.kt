/*
 * Checks validEmail and validPhone against one well-formed value each and against the empty
 * string, which both must reject.
 */
package ui.common

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ValidatorsTest {
    @Test
    fun email() {
        assertTrue(validEmail("jan.novak@example.cz"))
        assertFalse(validEmail(""))
    }

    @Test
    fun phone() {
        assertTrue(validPhone("+420123456789"))
        assertFalse(validPhone(""))
    }
}
