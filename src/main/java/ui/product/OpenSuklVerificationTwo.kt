/*
 * Same as the first verification opener, but its fixed address carries a different verification
 * code.
 */
package ui.product

import cz.belrorex.lekarna.R
import shared.Base

fun OpenSuklVerificationTwo(goToWebView: (String, String) -> Unit, base: Base) {
    goToWebView(
        base.context.getString(R.string.home_sukl_web_title),
        "https://www.sukl.cz/modules/apotheke/verify.php?kod=10995086000&verify_eu"
    )
}
