/*
 * Holds three composable lambdas for the store-selection screen: one draws nothing, one shows an
 * image with the empty-places title and description, and one adds blank vertical space.
 */
package ui.cart

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import cz.belrorex.lekarna.R
import ui.common.MessageScreen

object SelectStoreComposableSingletons {
	/**
	 * Emits no UI at all when it is invoked.
	 */
	val lambda1: @Composable () -> Unit =
		{

		}

	val lambda2: @Composable LazyItemScope.() -> Unit =
		{
			MessageScreen(
				image = R.drawable.img_search,
				title = stringResource(
					id = R.string.cart_places_empty_title),
				message = stringResource(
					id = R.string.cart_places_empty_description)
			)
		}

	/**
	 * Adds a list item of blank space with a fixed height of 102 dp; it takes no input.
	 */
	val lambda3: @Composable LazyItemScope.() -> Unit =
		{
			Spacer(
				modifier = Modifier
					.height(102.dp)
			)
		}
}
