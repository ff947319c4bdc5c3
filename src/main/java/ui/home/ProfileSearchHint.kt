/*
 * Draws the search hint row: a green search icon and gray body text that names the user when
 * possible, marked sensitive.
 */
package ui.home

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import core.Profile
import core.names

import cz.belrorex.lekarna.R

import shared.ErrorWithMsg
import shared.GrState
import shared.contentOrNull
import shared.normalize
import shared.sensitive

import ui.common.BenuIcon
import ui.theme.body
import ui.theme.gray
import ui.theme.green
import ui.theme.spacedBy10

class ProfileSearchHint(private val profile: GrState<ErrorWithMsg, Profile>?) : @Composable (BoxScope) -> Unit {
	@Composable
	override fun invoke(scope: BoxScope) {
		Row(
			Modifier.padding(start = 16.dp),
			spacedBy10,
			Alignment.CenterVertically
		) {
			// A null anywhere along this chain falls back to the generic hint.
			val name = (profile?.contentOrNull)
				?.firstname
				?.let {
					// The key is lowercased, normalized and trimmed; the value found in names, not
					// the raw first name, goes into the hint.
					names[it.lowercase().normalize().trim()]
				}
			BenuIcon(R.drawable.ic_search, tint = green)
			Text(
				modifier = Modifier.sensitive(),
				style = body.copy(gray),
				text = if (name != null) stringResource(R.string.home_search_hint_name, name)
				else stringResource(R.string.home_search_hint)
			)
		}
	}
}
