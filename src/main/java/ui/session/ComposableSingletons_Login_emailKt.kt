/*
 * Holds one reusable composable that draws the login logo image 180 dp wide, with 16 dp of
 * vertical padding, centred inside a Box.
 */
package ui.session

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cz.belrorex.lekarna.R
import ui.common.BenuImage

/**
 * Because this is an object, its lambda is created once and shared by every caller.
 */
object LoginEmailComposableSingletons {
  /**
   * Benu logo shown centred on the login email screen.
   */
  internal val lambda_1: @Composable () -> Unit = {
      Box(
        contentAlignment = Alignment.Center
      ) { BenuImage(R.drawable.benu_logo_login, Modifier.width(180.dp).padding(vertical = 16.dp)) }
  }
}
