package ui.profile

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ui.common.Text_SubheadlineBlue
import ui.common.Text_SubheadlineGrayDark
import ui.common.shimmer
import ui.theme.spacedBy8

/**
 * Shimmer placeholder of one detail section: a title and its lines, all fixed sample texts.
 */
private fun placeholderSection(title: String, vararg lines: String): @Composable BoxScope.() -> Unit = {
    Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = spacedBy8) {
        Text_SubheadlineGrayDark(text = title, modifier = Modifier.shimmer())
        lines.forEach { Text_SubheadlineBlue(text = it, modifier = Modifier.shimmer()) }
    }
}

// Contact info, payment and delivery, in the order the detail shows them.
internal val ComposableSingletons_Order_detailKt_2 = placeholderSection("#Kontaktní údaje", "#Jan Novák", "#Hlavní 1, Praha")
internal val ComposableSingletons_Order_detailKt_3 = placeholderSection("#Způsob platby", "#Platba kartou")
internal val ComposableSingletons_Order_detailKt_4 = placeholderSection("#Doprava", "#Osobní odběr")
