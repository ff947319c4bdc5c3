/*
 * Holds the navigation backstack in Compose state and can be written to a Parcel. Only backstack
 * is parcelled, as a raw value, while the three @IgnoredOnParcel fields are left out. After a
 * restore they come back as their defaults: false, null and null.
 */
package shared

import android.os.Parcelable
import androidx.compose.runtime.MutableState
import common.navigation.SaveableStateHolderGr
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

@Parcelize
class NavController constructor(
    val backstack: @RawValue MutableState<Backstack>
) : Parcelable {

    @IgnoredOnParcel
    var navigationInProgress: Boolean = false

    @IgnoredOnParcel
    var onBackstackChange: ((Backstack) -> Unit)? = null

    @IgnoredOnParcel
    var stateHolder: SaveableStateHolderGr? = null

}
