/*
 * Checks the PersonalInfoUI rules through validate with a field name. A missing firstName fails
 * while one given passes, and billingZip passes both when empty and with five digits.
 */
package ui.common

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import ui.profile.PersonalInfoUI
import ui.profile.validate

class ProfileRulesTest {
    @Test
    fun nameIsMandatory() {
        assertTrue(PersonalInfoUI().apply { firstName("Jan") }.validate("firstName"))
        assertFalse(PersonalInfoUI().validate("firstName"))
    }

    @Test
    fun zipIsOptionalButFiveDigits() {
        assertTrue(PersonalInfoUI().apply { billingZip("11000") }.validate("billingZip"))
        assertTrue(PersonalInfoUI().validate("billingZip"))
    }
}
