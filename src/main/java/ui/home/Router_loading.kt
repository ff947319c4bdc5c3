/*
 * Shows a full-screen loading indicator while a deeplink slug is resolved, then hands the resolved
 * destination to the matching navigation callback. The inbox lambda is registered through events2,
 * and the id it returns goes into the HomeMsg.GetDeeplinkRouter request alongside the slug. Each
 * UiMsg.Navigate arriving at inbox is then dispatched by its screen type.
 */
package ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import core.CategoryId
import core.HomeMsg
import core.ProductId

import cz.belrorex.lekarna.R

import shared.SendEffect
import shared.base
import shared.events2
import shared.navigateBack

import shared.UiMsg

import ui.Screen
import ui.common.Text_HeadlineBlue
import ui.theme.green
import ui.theme.white

/**
 * Screens other than Home, ProductDetail, ProductList and Web make inbox throw.
 */
@Composable
fun RouterLoading(
    slug: String,
    goToDetail: (ProductId?) -> Unit,
    goToCategories: (CategoryId?) -> Unit,
    goToWeb: (String?) -> Unit,
) = base {
    // Routes the screen resolved for the deeplink slug to the matching navigation callback
    val inbox: (UiMsg.Navigate) -> Unit = {
        when (it.screen) {
            is Screen.Home -> {
                // Home is reached by leaving this screen, not through a callback.
                navigateBack()
            }

            is Screen.ProductDetail -> {
                goToDetail(it.screen.id)
            }

            is Screen.ProductList -> {
                // Only the category id inside the key is forwarded.
                goToCategories(it.screen.categoryKey.categoryId)
            }

            is Screen.Web -> {
                goToWeb(it.screen.url)
            }

            else -> throw Exception("Unknown router screen: " + it.screen)
        }
    }
    // inbox must be registered first, because the request below carries its id.
    val inboxId = events2(onNavigate = inbox)

    SendEffect(HomeMsg.GetDeeplinkRouter(slug, inboxId))

    Box(
        modifier = Modifier.fillMaxSize().background(white),
        contentAlignment = Alignment.Center
    ) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
            // Spinner and text stack in the centre until a navigation arrives.
            CircularProgressIndicator(color = green)
            Text_HeadlineBlue(text = stringResource(R.string.router_loading_text))
        }
    }
}
