/*
 * Each input kind pairs a keyboard type and capitalization with a satisfy rule, which Input checks
 * before it accepts text. Text and Password accept anything. Name, Code, Address and Email allow
 * up to 255 characters. Zip and Phone limit both length and characters. The empty string passes
 * every rule.
 */
package ui.common

import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType

enum class InputType(
    val keyboard: KeyboardType,
    val capitalization: KeyboardCapitalization
) {
    Text(KeyboardType.Text, KeyboardCapitalization.None) {
        override fun satisfy(s: String) = true
    },
    Name(KeyboardType.Text, KeyboardCapitalization.Words) {
        override fun satisfy(s: String) = s.length <= 255
    },
    Code(KeyboardType.Ascii, KeyboardCapitalization.Characters) {
        override fun satisfy(s: String) = s.length <= 255
    },
    Zip(KeyboardType.Number, KeyboardCapitalization.None) {
        // This allows at most 5 characters, all digits. "02134" passes, but "021O4" fails because
        // of the letter O.
        override fun satisfy(s: String) = s.length <= 5 && s.none {
            it !in "0123456789"
        }
    },
    Phone(KeyboardType.Phone, KeyboardCapitalization.None) {
        // This allows at most 20 characters, drawn only from digits and '+'. '+' may appear at any
        // position.
        override fun satisfy(s: String) = s.length <= 20 && s.none {
            it !in "0123456789+"
        }
    },
    Address(KeyboardType.Text, KeyboardCapitalization.Words) {
        override fun satisfy(s: String) = s.length <= 255
    },
    Password(KeyboardType.Password, KeyboardCapitalization.None) {
        override fun satisfy(s: String) = true
    },
    Email(KeyboardType.Email, KeyboardCapitalization.None) {
        override fun satisfy(s: String) = s.length <= 255
    };

    abstract fun satisfy(s: String): Boolean
}
