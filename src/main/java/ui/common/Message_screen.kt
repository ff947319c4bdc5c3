/*
 * Renders message states made of an optional image, a title, centered body text and action
 * buttons. MessageScreen fills the available space, centers the content and pins the buttons to
 * the bottom, with an optional back toolbar and vertical scrolling. MessageScreenInline stacks
 * everything in one width-filling column so it can sit inside other content. A button appears only
 * when both its label and its click handler are supplied.
 */
package ui.common

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import shared.conditional
import shared.keyboardAsState
import shared.sensitive

import ui.theme.bodyGrayDark
import ui.theme.largeTitleBlue
import ui.theme.spacedBy8

@Composable fun MessageScreen(
  image: Int? = null,
  back: Boolean = false,
  title: String? = null,
  message: String,
  sensitive: Boolean = false,
  scrollable: Boolean = false,
  actionText: String? = null,
  onClick: (() -> Unit)? = null,

  secondaryText: String? = null,
  secondaryClick: (() -> Unit)? = null,
) {
  // When back is true, ColumnToolbar is emitted ahead of the Box with an empty content lambda.
  if (back) ColumnToolbar {}

  // The scroll modifier comes before padding, so the padding scrolls with the content, and
  // animateContentSize animates changes in size.
  Box(
    modifier = Modifier
      .fillMaxSize()
      .then(if (scrollable) Modifier.verticalScroll(rememberScrollState()) else Modifier)
      .padding(16.dp)
      .animateContentSize(),
    contentAlignment = Alignment.Center,
  ) {
    // The Box stacks its two columns: this one is centered, and the button column is aligned to
    // the bottom edge on its own.
    Column(
      modifier = Modifier.align(Alignment.Center),
      verticalArrangement = spacedBy8,
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      image?.let {
        // When keyboardAsState().value is true, the image gets weight 1f in the column. Otherwise
        // it keeps its own size.
        BenuImage(
          it,
          modifier = if (keyboardAsState().value) Modifier.weight(1f) else Modifier
        )
      }

      Spacer(Modifier.height(24.dp))

      title?.let {
        Text(
          it,
          style = largeTitleBlue.copy(textAlign = TextAlign.Center),
        )
      }

      // The message is capped at 10 lines, and the sensitive() modifier is added through
      // conditional only when sensitive is true.
      Text_Styled(
        message,
        style = bodyGrayDark.copy(textAlign = TextAlign.Center),
        modifier = Modifier.conditional(sensitive) { sensitive() },
        maxLines = 10,
      )
    }

    Column(
      modifier = Modifier.align(Alignment.BottomCenter),
      verticalArrangement = spacedBy8,
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      // A label without a handler, or a handler without a label, renders no button.
      if (actionText != null && onClick != null) {
        SubmitButton(
          text = actionText,
          onClick = onClick
        )
      }

      if (secondaryText != null && secondaryClick != null) {
        BenuTextButton(
          text = secondaryText,
          onClick = secondaryClick
        )
      }
    }
  }
}

@Composable fun MessageScreenInline(
  image: Int? = null,
  title: String, message: String,
  actionText: String? = null,
  onClick: (() -> Unit)? = null
) {
  Column(
    modifier = Modifier
      .fillMaxWidth()
      .padding(16.dp),
    verticalArrangement = spacedBy8,
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    // Unlike MessageScreen, the image has no keyboard-dependent weight, and the title is required.
    image?.let { BenuImage(it) }

    Spacer(Modifier.height(24.dp))

    Text(
      title,
      style = largeTitleBlue.copy(textAlign = TextAlign.Center)
    )

    Text_Styled(
      message,
      style = bodyGrayDark.copy(textAlign = TextAlign.Center),
      maxLines = 10,
    )

    // Only a primary action is offered here, placed 16dp below the message instead of pinned to
    // the bottom.
    Column(
      modifier = Modifier.padding(top = 16.dp),
      verticalArrangement = spacedBy8,
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      if (actionText != null && onClick != null) {
        SubmitButton(
          text = actionText,
          onClick = onClick
        )
      }
    }
  }
}
