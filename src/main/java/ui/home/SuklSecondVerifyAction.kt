/*
 * Works like SuklFirstVerifyAction, with the same home_sukl_web_title title, but opens the
 * verification page with a different kod value.
 */
package ui.home

import cz.belrorex.lekarna.R
import shared.Base

class SuklSecondVerifyAction(
    private val goToWebView: (String, String) -> Unit,
    private val base: Base
) : () -> Unit {
    override fun invoke() = goToWebView(
        base.context.getString(R.string.home_sukl_web_title),
        "https://www.sukl.cz/modules/apotheke/verify.php?kod=10995086000&verify_eu"
    )
}
