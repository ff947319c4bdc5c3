/*
 * Decides what happens when a home category is tapped. The favorite category calls goToFavorites.
 * The prevention and availability categories each open a URL read from remote config with an
 * ACTION_VIEW intent. Any other category opens its product list, but only once
 * bannersAndCategories holds content.
 */
package ui.home

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

import app.remoteConfig

import core.BannersAndCategories
import core.Category
import core.CategoryKey
import core.availabilityCategory
import core.favoriteCategory
import core.preventionCategory

import kotlin.jvm.internal.Lambda

import shared.Base
import shared.ErrorWithMsg
import shared.GrState
import shared.isContent

internal class BannerCategoryClick(private val goToFavorites: () -> Unit,
                                  private val base: Base,
                                  private val bannersAndCategories: GrState<ErrorWithMsg, BannersAndCategories>?,
                                  private val goToProductList: (CategoryKey, String) -> Unit) :
    Lambda<Unit>(1),
    Function1<Category, Unit> {
    override fun invoke(cat: Category) {
        when {
            cat == favoriteCategory -> goToFavorites()
            // If no installed app can handle the VIEW intent, the ActivityNotFoundException is
            // caught and the tap does nothing.
            cat == preventionCategory -> (try {
                base.context.startActivity(
                    Intent(Intent.ACTION_VIEW).setData(Uri.parse(remoteConfig("benu_prevention_url")))
                )
            } catch (e: ActivityNotFoundException) {
            })
            cat == availabilityCategory -> (try {
                base.context.startActivity(
                    Intent(Intent.ACTION_VIEW).setData(Uri.parse(remoteConfig("erecipe_drug_availability")))
                )
            } catch (e: ActivityNotFoundException) {
            })

            // This check comes after the three fixed categories, so those still work while the
            // state is loading or failed. Ordinary categories are ignored until content arrives.
            bannersAndCategories.isContent -> goToProductList(CategoryKey(cat.id), cat.name)
            else -> Unit
        }
    }
}
