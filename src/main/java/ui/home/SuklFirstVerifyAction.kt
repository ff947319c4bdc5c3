/*
 * Opens a web view titled with home_sukl_web_title, on a fixed verification page;
 * SuklSecondVerifyAction differs only in its kod value.
 */
package ui.home

import cz.belrorex.lekarna.R
import shared.Base

class SuklFirstVerifyAction(
    private val goToWebView: (String, String) -> Unit,
    private val base: Base
) : () -> Unit {
    override fun invoke() = goToWebView(
        base.context.getString(R.string.home_sukl_web_title),
        "https://www.sukl.cz/modules/apotheke/verify.php?kod=00201549778&verify_eu"
    )
}
