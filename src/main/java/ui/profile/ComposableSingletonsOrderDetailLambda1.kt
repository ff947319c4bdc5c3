/*
 * Renders a fixed block of three order-detail lines in a BoxScope: a green status line and two
 * gray subheadline lines, each given the shimmer modifier. Every text is hard-coded, so nothing
 * here reads order data. The lines stack top-start in a full-width column padded 16dp on all
 * sides.
 */
package ui.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import shared.paddingH
import ui.common.Text_SubheadlineGrayDark
import ui.common.shimmer
import ui.theme.green
import ui.theme.subheadline

internal val ComposableSingletonsOrderDetailLambda1: @Composable BoxScope.() -> Unit = {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                16f.dp
            ),
        Arrangement.Top,
        Alignment.Start
    ) {
        // Styled by copying subheadline with only its color replaced by green.
        Text(
            text = "#Přijata",
            modifier = Modifier
                .paddingH(
                    top = 16f.dp
                )
                .shimmer(),
            style = subheadline
                .copy(
                    green
                )
        )
        // The top offsets shrink down the column, 16dp, then 8dp, then 4dp, and set the gap above
        // each line.
        Text_SubheadlineGrayDark(
            text = "#Datum: Dnes",
            modifier = Modifier
                .paddingH(
                    top = 8f.dp
                )
                .shimmer()
        )
        Text_SubheadlineGrayDark(
            text = "#Číslo objednávky 18468083",
            modifier = Modifier
                .paddingH(
                    top = 4f.dp
                )
                .shimmer()
        )
    }
}
