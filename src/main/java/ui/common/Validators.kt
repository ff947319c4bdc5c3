/*
 * Tests whole strings with Regex.matches, so a partial match never passes.
 */
package ui.common

fun validEmail(email: String) = Regex("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,64}").matches(email)

/**
 * Accepts only a '+' followed by exactly twelve digits.
 */
fun validPhone(phone: String) = Regex("^[+][0-9]{12}$").matches(phone)
