/*
 * Renders the bottom tab bar: a one-dp divider above a row of items built from every
 * BottomNavigationScreen entry. The highlighted item comes from the last destination on the global
 * backstack. Clicking an item first calls moveToTop on the global stack for that item's screen,
 * and only when that returns false navigates to a mapped Screen. Otherwise the Home, Categories
 * and Cart items can cut their own tab stack back to its first entry. The Cart item shows a badge
 * with the summed quantities of the cart items.
 */
package ui

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.material.Badge
import androidx.compose.material.BadgedBox
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import shared.NavAction
import shared.base
import shared.contentOrNull
import shared.items
import shared.log
import shared.moveToTop
import shared.navigate
import shared.select
import shared.setNewBackstack

import ui.common.BenuIcon

import ui.theme.grayLight
import ui.theme.green
import ui.theme.tabStyle
import ui.theme.white

/**
 * Pixel height of the bar from its latest placement, kept at file level so the value outlives
 * recomposition.
 */
private val bottomNavHeight = mutableIntStateOf(0)

@Composable
fun BottomNavBar(
  navigation: Navigation
) = base {
  var cart = select { cart.contentOrNull }
  // Null when there is no cart content; for example, items with quantities 2 and 3 give 5.
  val cartQuantity = cart?.items?.sumOf { it.quantity }

  Column(
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {

    Divider(
      modifier = Modifier.height(1.dp),
      color = grayLight
    )

    BottomNavigation(
      modifier = Modifier.onPlaced { bottomNavHeight.intValue = it.size.height },
      backgroundColor = white,
      elevation = 0.dp
    ) {
      // An empty global backstack falls back to Tab1, so Home is highlighted before any
      // navigation.
      val selectedScreen = navigation.global.backstack.value.items.lastOrNull()?.destination
        ?: Screen.BottomTabs.Tab1
      BottomNavigationScreen.entries.forEach {
        val currentScreen = selectedScreen == it.screen
        // Fades between green and unspecified over 3000 ms when the selection changes, and the
        // same animated colour tints both the icon and the label.
        val animateColor by animateColorAsState(
          targetValue = if (currentScreen) green else Color.Unspecified,
          animationSpec = tween(3000)
        )
        BottomNavigationItem(
          selected = currentScreen,
          onClick = {
            if (!navigation.global.moveToTop { key -> key == it.screen }) {
                // Reached when moveToTop returns false; Home, Categories and Cart map to the three
                // BottomTabs screens, while ERecipe and Map map to screens outside them.
                navigation.global.navigate(
                  when (it) {
                    BottomNavigationScreen.Home -> Screen.BottomTabs.Tab1
                    BottomNavigationScreen.Categories -> Screen.BottomTabs.Tab2
                    BottomNavigationScreen.Cart -> Screen.BottomTabs.Tab3
                    BottomNavigationScreen.ERecipe -> Screen.Prescriptions
                    BottomNavigationScreen.Map -> Screen.Pharmacies
                  }
                )
            } else if (log(currentScreen, "KUKU-tabClick")) {
              // Re-selecting the current tab resets its backstack to the root
              when (it) {
                // take(1) keeps only the root entry, so a stack of three screens becomes one, and
                // an empty stack stays empty.
                BottomNavigationScreen.Home -> navigation.tab1.setNewBackstack(
                  navigation.tab1.items.take(1), NavAction.Pop
                )
                BottomNavigationScreen.Categories -> navigation.tab2.setNewBackstack(
                  navigation.tab2.items.take(1), NavAction.Pop
                )
                BottomNavigationScreen.Cart -> navigation.tab3.setNewBackstack(
                  navigation.tab3.items.take(1), NavAction.Pop
                )

                else -> Unit
              }
            }
          },
          icon = {
            val icon = if (currentScreen) it.selectedIcon else it.unselectedIcon
            if (cartQuantity != null && it.screen == Screen.BottomTabs.Tab3) {
              // A quantity of zero shows the plain icon rather than a badge reading 0.
              if (cartQuantity != 0) {
                BadgedBox(
                  badge = {
                    Badge(
                      contentColor = white
                    ) {
                      Text(text = cartQuantity.toString())
                    }
                  }
                ) { BenuIcon(icon, tint = animateColor) }
              } else {
                BenuIcon(icon, tint = animateColor)
              }
            } else {
              BenuIcon(icon, tint = animateColor)
            }
          },
          label = {
            Text(
              text = stringResource(it.labelResId),
              color = animateColor,
              style = tabStyle
            )
          }
        )
      }
    }
  }
}
