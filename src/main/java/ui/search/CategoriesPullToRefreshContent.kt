/*
 * Draws the search screen's category list from a load state. If nothing has been requested yet, it
 * asks for the data; if loading failed, it shows an error view. While loading, mock categories are
 * drawn as placeholders; once content arrives, the real categories replace them. The favorite,
 * prevention and availability categories get special handling, and other categories navigate to a
 * subcategory only after content has loaded.
 */
package ui.search

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.remoteConfig
import core.BannersAndCategories
import core.CategoryKey
import core.HomeMsg
import core.availabilityCategory
import core.favoriteCategory
import core.preventionCategory
import debug.mockCategories
import shared.Base
import shared.Content
import shared.ErrorWithMsg
import shared.Failure
import shared.GrState
import shared.Loading
import shared.SendEffect
import shared.isContent
import shared.isLoading
import shared.paddingH
import shared.verticalScroll
import ui.common.BenuFailure

private class CategoriesPullToRefreshContent(
  private val defaultCategories: GrState<ErrorWithMsg, BannersAndCategories>?,
  private val goToFavorite: () -> Unit,
  private val base: Base,
  private val goToSubcategory: (CategoryKey, String) -> Unit,
) {

  @Composable
  operator fun invoke(@Suppress("UNUSED_PARAMETER") scope: BoxScope) = when {
    // A null state means no load has started, so it sends the fetch message instead of drawing
    // anything.
    defaultCategories == null -> SendEffect(HomeMsg.GetBannersAndCategories)
    defaultCategories is Failure -> BenuFailure(defaultCategories.value)
    else -> {
      val modifier = Modifier.fillMaxSize().verticalScroll()
      // Keeps only the categories list from loaded content, carrying over its update value; other
      // states pass through unchanged.
      val state = when (defaultCategories) {
        is Content -> Content(defaultCategories.value.categories, defaultCategories.update)
        is Loading, is Failure -> defaultCategories
      }
      // While loading, mock categories fill the list as placeholders. Failure yields null, which
      // becomes an empty list below.
      val categories = when (state) {
        is Content -> state.value
        is Loading -> mockCategories
        is Failure -> null
      }
      val padding = Modifier.paddingH(16.dp, bottom = 24.dp)
      Column(modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Spacer(Modifier.height(40.dp))
        // Passes whether the state is still loading alongside the list, so Categories can tell
        // placeholder rows from loaded ones.
        Categories(padding, categories ?: emptyList(), defaultCategories.isLoading) { click ->
          when (click) {
            favoriteCategory -> goToFavorite()
            preventionCategory -> {
              val context = base.context
              // The prevention link is read from remote config. If no installed app handles the
              // VIEW intent, the click silently does nothing.
              val url = remoteConfig("benu_prevention_url")
              try {
                context.startActivity(Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)))
              } catch (e: ActivityNotFoundException) {
                // No app can open the link
              }
            }
            availabilityCategory -> {
              val context = base.context
              // Same external-link handling as prevention, but with the drug-availability URL key.
              val url = remoteConfig("erecipe_drug_availability")
              try {
                context.startActivity(Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)))
              } catch (e: ActivityNotFoundException) {
                // No app can open the link
              }
            }
            else -> if (defaultCategories.isContent) {
              goToSubcategory(CategoryKey(click.id, null), click.name)
            }
          }
        }
      }
    }
  }
}

/**
 * Public entry point: wraps the content in a Box and invokes the class with that BoxScope, which
 * invoke does not use.
 */
@Composable
fun categoriesEmptyContent(
  base: Base,
  defaultCategories: GrState<ErrorWithMsg, BannersAndCategories>?,
  goToFavorite: () -> Unit,
  goToSubcategory: (CategoryKey, String) -> Unit,
) = Box { CategoriesPullToRefreshContent(defaultCategories, goToFavorite, base, goToSubcategory)(this) }
