/*
 * Keeps three composable lambdas for the search screen in one object: a 24 dp gap for animated
 * content, and two blue lazy-grid headings, one for brands and one for categories.
 */
package ui.search

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import cz.belrorex.lekarna.R
import ui.theme.title2Blue

object CategoriesComposableSingletons {

  /**
   * Its receiver type means it can only be called inside an AnimatedVisibilityScope.
   */
  internal var lambda_1: @Composable AnimatedVisibilityScope.() -> Unit = {
    Spacer(Modifier.height(24.dp))
  }

  /**
   * Brands heading padded 24 dp above and 8 dp below.
   */
  internal var lambda_2: @Composable LazyGridItemScope.() -> Unit = {
    Text(
      modifier = Modifier.padding(top = 24.dp, bottom = 8.dp),
      text = stringResource(id = R.string.home_autocomplete_brands),
      style = title2Blue
    )
  }

  /**
   * Categories heading with the same 24 dp top padding but no bottom gap.
   */
  internal var lambda_3: @Composable LazyGridItemScope.() -> Unit = {
    Text(
      modifier = Modifier.padding(top = 24.dp),
      text = stringResource(id = R.string.home_autocomplete_categories),
      style = title2Blue
    )
  }
}
