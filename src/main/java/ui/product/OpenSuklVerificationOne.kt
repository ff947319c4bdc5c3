/*
 * Opens a fixed verification page through the web-view callback, passing the localized title first
 * and the address second.
 */
package ui.product

import cz.belrorex.lekarna.R
import shared.Base

fun OpenSuklVerificationOne(goToWebView: (String, String) -> Unit, base: Base) {
    goToWebView(
        base.context.getString(R.string.home_sukl_web_title),
        "https://www.sukl.cz/modules/apotheke/verify.php?kod=00201549778&verify_eu"
    )
}
