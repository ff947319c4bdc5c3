/*
 * Pairs a charge type label with its price text.
 */
package core

import shared.Text

data class Charge(val type: String, val price: Text)
