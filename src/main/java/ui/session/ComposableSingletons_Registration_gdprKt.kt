package ui.session

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import cz.belrorex.lekarna.R
import ui.theme.bodyBlue
import ui.theme.red

object ComposableSingletons_Registration_gdprKt {
  /**
   * Label of the first GDPR consent check, marked with a red asterisk.
   */
  internal val lambda_1: @Composable ColumnScope.() -> Unit = {
      val text = buildAnnotatedString {
          // Only the asterisk span is red; the rest keeps bodyBlue. drop(1) discards the
          // resource's first character, so editing that character has no visible effect.
          withStyle(SpanStyle(color = red)) { append("* ") }
          // The first character of the resource text is replaced by the red "* "
          append(stringResource(R.string.registration_gdpr_check1).drop(1))
      }
      
      Text(
        text = text,
        style = bodyBlue
      )
      
  }
}
