/*
 * A grid item showing a centered text button that reveals all brands of a search result. Tapping
 * it sets the shared showAllBrands flag to true, which other code holding that state can observe.
 */
package ui.search

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import core.SearchResult
import cz.belrorex.lekarna.R
import ui.common.BenuTextButton

class ShowAllBrandsItem(
  private val result: SearchResult,
  private val showAllBrands: MutableState<Boolean>,
) : LazyGridItemContent {

  @Composable
  override fun LazyGridItemScope.Item() {
    Column(Modifier.fillMaxWidth(), Arrangement.Top, Alignment.CenterHorizontally) {
      // The label counts the brands beyond the first four; for example, 10 brands shows 6.
      BenuTextButton(stringResource(R.string.search_show_all, result.brands.size - 4)) {
        showAllBrands.value = true
      }
    }
  }
}
