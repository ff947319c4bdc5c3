/*
 * Opens a web view with the given title, at the URL from the benu_leaflet_url remote config key.
 */
package ui.home

import app.remoteConfig

class BenuLeafletAction(
    private val goToWebView: (String, String) -> Unit,
    private val title: String
) : () -> Unit {
    override fun invoke() = goToWebView(
        title,
        remoteConfig("benu_leaflet_url")
    )
}
