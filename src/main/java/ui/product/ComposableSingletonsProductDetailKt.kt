/*
 * Holds ready-made composable lambdas for the product detail screen: the content of a modal sheet
 * with OTC info, and two fixed-size shimmer boxes used as loading items in lazy lists. The sheet
 * content takes its title and message from string resources. It closes itself through the
 * ModalSheetState it is given. The PaddingValues argument is ignored, so the column's own padding
 * alone sets the spacing. The placeholders ignore their item index, so every placeholder item
 * looks the same.
 */
package ui.product

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import cz.belrorex.lekarna.R
import kotlinx.coroutines.launch
import ui.common.BenuIconButton
import ui.common.Text_Styled
import ui.common.shimmer
import ui.common2.ModalSheetState
import ui.theme.bodyBlue
import ui.theme.blue
import ui.theme.grayMedium
import ui.theme.rounded4
import ui.theme.title3

@Suppress("ktlint:standard:class-naming")
object ComposableSingletons_Product_detailKt {

    /// Bottom sheet content with the OTC info
    internal val lambda_1: @Composable (PaddingValues, ModalSheetState) -> Unit = { _: PaddingValues, componentState: ModalSheetState ->
        val sheetScope = rememberCoroutineScope()

        Column(
            Modifier.padding(16.dp).navigationBarsPadding(), horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
        ) {

            /// Drag handle
            Box(
                Modifier
                    .padding(bottom = 8.dp)
                    .size(36.dp, 5.dp)
                    .background(grayMedium)
                    .clip(rounded4)
            )

            ///  TITLE
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                // The title is styled with title3, recoloured blue through copy, so the base
                // style's other settings stay as they are.
                Text(
                    text = stringResource(R.string.product_detail_otc_info_title),
                    style = title3.copy(color = blue),
                )
                // Weight 1f takes all the row width that the title and button leave free, which
                // pushes the cancel button to the row's end.
                Spacer(modifier = Modifier.weight(1f))


                // The tap launches hide in sheetScope. That scope comes from
                // rememberCoroutineScope, so it lasts while this content stays composed and its
                // jobs are cancelled once the content leaves.
                BenuIconButton(icon = R.drawable.ic_cancel, onClick = {
                    sheetScope.launch {
                        // The sheet is hidden through the state object passed in, not through a
                        // callback.
                        componentState.hide()
                    }
                })
            }

            // A fixed 16 dp gap separates the title row from the message.
            Spacer(modifier = Modifier.height(16.dp))

            // The message may run to at most 10 lines through maxLines.
            Text_Styled(
                text = stringResource(R.string.product_detail_otc_info_message),
                style = bodyBlue,
                maxLines = 10,
            )

            // This trailing gap adds to the column's 16 dp padding and the navigation bar inset
            // below the message.
            Spacer(modifier = Modifier.height(16.dp))
        }
    }


    /// Shimmer placeholder item
    internal val lambda_2: @Composable LazyItemScope.(Int) -> Unit = { _ ->
        Box(Modifier.size(312.dp, 198.dp).shimmer())
    }

    /// Shimmer placeholder item
    internal val lambda_3: @Composable LazyItemScope.(Int) -> Unit = { _ ->
        Box(Modifier.size(productDetailItemWidth, 288.dp).shimmer())
    }
}
