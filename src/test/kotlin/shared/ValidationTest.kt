/*
 * Checks that validate reports success exactly when its check block returns true.
 */
package shared

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ValidationTest {
    @Test
    fun validateFailsExactlyWhenItsCheckFails() {
        assertTrue(validate { true }.isSuccess)
        assertFalse(validate { false }.isSuccess)
    }
}
