/*
 * Shows a toolbar screen holding a full-size WebView that loads the given URL with JavaScript on,
 * with a progress bar over it until a page finishes. For the two hard-coded verification URLs, the
 * update step sets a flag and loads a different page first. When that page finishes,
 * onPageFinished sees the flag, clears it and opens the real URL through JavaScript in the same
 * window.
 */
package ui.common

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

import shared.log
import shared.mutable
import shared.sensitive

@SuppressLint("SetJavaScriptEnabled")
@Composable
fun WebScreen(title: String, url: String) {
	// The update block sets this flag and onPageFinished clears it. Clearing it before opening the
	// URL means the second page's own finish does not trigger the redirect again.
	val redirectAfterLoad = mutable(false)
	ColumnToolbar(
		title = title,
		modifier = Modifier.sensitive()
	) {
		val isLoading = mutable(true)

		Box {
            AndroidView(
			    modifier = Modifier.fillMaxSize(),
			    factory = { context ->
				    WebView(context).apply {
					    layoutParams = ViewGroup.LayoutParams(
						    ViewGroup.LayoutParams.MATCH_PARENT,
						    ViewGroup.LayoutParams.MATCH_PARENT
					    )
					    webViewClient = object : WebViewClient() {
						    override fun onPageFinished(view: WebView?, pageUrl: String?) {
							    super.onPageFinished(view, log(pageUrl))
							    // This runs on every finished page, so the bar is hidden after the
							    // first page even while the redirect is still pending.
							    isLoading.value = false
							    // for the SUKL verification URLs another page is loaded first,
							    // then the real page is opened once that one has finished
							    if (redirectAfterLoad.value
								    && (url == "https://www.sukl.cz/modules/apotheke/verify.php?kod=00201549778&verify_eu"
										    || url == "https://www.sukl.cz/modules/apotheke/verify.php?kod=10995086000&verify_eu")
							    ) {
								    redirectAfterLoad.value = false
								    view?.loadUrl("javascript:(window.open('${url}', '_self'))")
							    }
						    }
					    }
					    settings.userAgentString = "Android"
					    settings.javaScriptEnabled = true
				    }
			    },
			    update = {
				    // see above
				    if (url == "https://www.sukl.cz/modules/apotheke/verify.php?kod=00201549778&verify_eu"
					    || url == "https://www.sukl.cz/modules/apotheke/verify.php?kod=10995086000&verify_eu") {
					    redirectAfterLoad.value = true
					    it.loadUrl("https://www.belrorex.cz/")
				    } else {
					    it.loadUrl(url)
				    }
			    }
		    )
			if (isLoading.value)
				LinearProgressIndicator(Modifier.fillMaxWidth())
		}
	}
}
