/*
 * Holds four navigation controllers, one global stack and one per bottom tab, and saves and
 * restores them through Android's Parcelable protocol. writeToParcel writes each controller in a
 * fixed order and Creator reads them back in that same order, so the two must be changed together.
 */
package ui

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.mutableStateOf
import kotlinx.parcelize.parcelableCreator
import shared.Backstack
import shared.BackstackItem
import shared.NavController

/**
 * The global controller starts with an empty backstack; each tab starts with one root screen:
 * Home, Categories with an empty list and false flag, and Cart with null.
 */
class Navigation(
    val global: NavController = NavController(
        backstack = mutableStateOf(
            Backstack(emptyList())
        )
    ),
    val tab1: NavController = NavController(
        backstack = mutableStateOf(
            Backstack(listOf(BackstackItem(Screen.Home())))
        )
    ),
    val tab2: NavController = NavController(
        backstack = mutableStateOf(
            Backstack(listOf(BackstackItem(Screen.Categories(mutableStateOf(emptyList()), mutableStateOf(false)))))
        )
    ),
    val tab3: NavController = NavController(
        backstack = mutableStateOf(
            Backstack(listOf(BackstackItem(Screen.Cart(mutableStateOf(null)))))
        )
    ),
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        global.writeToParcel(out, flags)
        tab1.writeToParcel(out, flags)
        tab2.writeToParcel(out, flags)
        tab3.writeToParcel(out, flags)
    }

    class Creator : Parcelable.Creator<Navigation> {
        /**
         * Reads four controllers by position, so arguments map to global, tab1, tab2, tab3 exactly
         * as written.
         */
        override fun createFromParcel(parcel: Parcel): Navigation {
            return Navigation(
                parcelableCreator<NavController>().createFromParcel(parcel),
                parcelableCreator<NavController>().createFromParcel(parcel),
                parcelableCreator<NavController>().createFromParcel(parcel),
                parcelableCreator<NavController>().createFromParcel(parcel),
            )
        }

        override fun newArray(size: Int): Array<Navigation?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Parcelable protocol requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Navigation> = Creator()
    }
}
