/*
 * Draws a tappable row with a search icon and a prompt built from the current query. A tap calls
 * onSearch with the debounced query and then drops focus. The prompt shows the raw query.value
 * while the search uses the debounced value, so the two can differ just after typing.
 */
package ui.search

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import cz.belrorex.lekarna.R
import ui.common.BenuIcon
import ui.common.Text_Styled
import ui.theme.green
import ui.theme.headline
import ui.theme.rounded8

@Composable
fun AnimatedVisibilityScope.SearchPrompt(
    focusManager : FocusManager,
    queryDebounced : State<String>,
    keyboard : SoftwareKeyboardController?,
    fullResults : MutableState<Boolean>,
    query : MutableState<String>,
) {
    Row(
        Modifier
            .padding(10.dp)
            .clip(rounded8)
            .clickable {
                onSearch(queryDebounced, keyboard, fullResults)
                // Passing true forces focus off even if the focused field would refuse to release
                // it.
                focusManager.clearFocus(true)
            }.padding(6.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        BenuIcon(R.drawable.ic_search, Modifier, green)
        Text_Styled(
            text = stringResource(R.string.home_autocomplete_search, query.value),
            style = headline.copy(green),
        )
    }
}
