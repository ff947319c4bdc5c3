/*
 * Renders one page of the walkthrough pager. Each page shows a large image with a gradient strip
 * laid over its bottom edge, then a centred title and body text below it. The page index supplied
 * by the pager picks entries at the same position from images, titles and texts, so each of those
 * needs an entry for every page index.
 */
package ui.session

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import shared.paddingH
import ui.theme.subheadlineGrayDark
import ui.theme.title1Blue

object WalkthroughComposableSingletons {
  /**
   * This Composable is used to show the Walkthrough screens.
   */
  internal val lambda_1: @Composable PagerScope.(Int) -> Unit = { page ->
      Column {
          // Weight 3 gives the image area three times the share of each text row. The text rows
          // use weight 1 with fill = false, so they can shrink to fit their content.
          Box(
            modifier = Modifier.weight(3f)
          ) {
              
              Image(
                painter = painterResource(images[page]),
                contentDescription = null,
                modifier = Modifier.fillMaxSize().align(Alignment.Center),
                alignment = Alignment.Center,
                contentScale = ContentScale.FillHeight
              )
              
              // This is drawn after the image inside the same Box, so it sits on top and covers
              // the bottom 96 dp of the picture.
              Box(
                modifier = Modifier.height(96.dp).fillMaxWidth().align(Alignment.BottomCenter).background(gradient)
              )
          }
          
          Text(
            text = stringResource(titles[page]),
            modifier = Modifier.fillMaxWidth().weight(1f, fill = false).paddingH(16.dp, 24.dp),
            style = title1Blue,
            textAlign = TextAlign.Center
          )
          
          Text(
            text = stringResource(texts[page]),
            modifier = Modifier.fillMaxWidth().weight(1f, fill = false).paddingH(16.dp, 6.dp),
            style = subheadlineGrayDark,
            textAlign = TextAlign.Center
          )
      }
      
  }
}
