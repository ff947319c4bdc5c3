package ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import cz.belrorex.lekarna.R

/**
 * The entries of the bottom bar, in the order they are shown, each with the screen it opens.
 */
enum class BottomNavigationScreen(
    val screen: Screen,
    @DrawableRes val selectedIcon: Int,
    @DrawableRes val unselectedIcon: Int,
    @StringRes val labelResId: Int,
) {
    Home(Screen.BottomTabs.Tab1, R.drawable.ic_tab_home, R.drawable.ic_tab_home, R.string.appbar_home),
    Categories(Screen.BottomTabs.Tab2, R.drawable.ic_tab_categories, R.drawable.ic_tab_categories, R.string.appbar_categories),
    Cart(Screen.BottomTabs.Tab3, R.drawable.ic_tab_cart, R.drawable.ic_tab_cart, R.string.appbar_cart),
    ERecipe(Screen.Prescriptions, R.drawable.ic_tab_recipe, R.drawable.ic_tab_recipe, R.string.appbar_erecipe),
    Map(Screen.Pharmacies, R.drawable.ic_tab_map, R.drawable.ic_tab_map, R.string.appbar_pharmacies),
}
