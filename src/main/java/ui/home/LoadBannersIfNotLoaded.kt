/*
 * Runs the load callback whenever the banners-and-categories state is not Content, including when
 * it is null.
 */
package ui.home

import core.BannersAndCategories

import shared.Content
import shared.ErrorWithMsg
import shared.GrState

class LoadBannersIfNotLoaded(private val bannersAndCategories: GrState<ErrorWithMsg, BannersAndCategories>?,
                             private val load: () -> Unit) : () -> Unit {
   override fun invoke() {
      if (bannersAndCategories !is Content) {
         load()
      }
   }
}
