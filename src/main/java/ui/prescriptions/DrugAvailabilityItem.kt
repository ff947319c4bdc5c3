/*
 * Draws a centered, clickable row of a green headline and an arrow icon as an item in a lazy list.
 * Tapping the row reads an address from remote config under the key erecipe_drug_availability and
 * opens it with a view intent, in whatever app handles it. These are the same steps
 * OpenDrugAvailability runs.
 */
package ui.prescriptions

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.remoteConfig
import cz.belrorex.lekarna.R
import shared.Base
import shared.paddingH
import ui.common.BenuImage
import ui.theme.green
import ui.theme.headline
import ui.theme.rounded4
import ui.theme.spacedBy8
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

/**
 * base supplies the Context used to start the activity when the row is tapped.
 */
class DrugAvailabilityItem(
    private val base: Base,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // The outer box fills the space it is given, with 16 dp padding, and centers the row
        // inside it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp),
            contentAlignment = Alignment.Center
        ) {
            // paddingH comes before clip and clickable, so the padding sits outside the tappable
            // area. clip comes before clickable, so the click ripple stays inside the rounded4
            // shape.
            Row(
                modifier = Modifier
                    .paddingH(16.dp)
                    .clip(rounded4)
                    .clickable(onClick = {
                        val context = base.context
                        val url = remoteConfig("erecipe_drug_availability")
                        try {
                            // If no installed app can handle the view intent, startActivity throws
                            // ActivityNotFoundException. The exception is caught, so the tap then
                            // does nothing.
                            context.startActivity(
                                Intent(Intent.ACTION_VIEW).setData(Uri.parse(url))
                            )
                        } catch (e: ActivityNotFoundException) {
                        }
                    }),
                horizontalArrangement = spacedBy8,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(R.string.search_drug_availability),
                    style = headline.copy(color = green),
                )
                // The arrow is shifted up 4 dp from the vertically centered text.
                BenuImage(
                    R.drawable.ic_prevention_arrow,
                    Modifier.offset(y = (-4).dp)
                )
            }
        }
    }
}
