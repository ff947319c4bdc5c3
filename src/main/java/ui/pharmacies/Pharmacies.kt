/*
 * Renders the pharmacy map screen, the list rows beside it, loading placeholders and map marker
 * bitmaps. PharmaciesScreen gets a one-shot location from getSingleLocation and reads the pharmacy
 * list and the category filter through select. It filters that list by the search query and the
 * filter, and sorts it by distance when a fix exists. The result feeds both the map markers and
 * the bottom-sheet list. The selected pharmacy, the query, the modal state and the camera state
 * are shared holders passed to MapContent and to the two sheet contents. Setting a selection pans
 * the camera and then opens the sheet.
 */
package ui.pharmacies

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Settings
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapEffect
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.MapsComposeExperimentalApi
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.rememberCameraPositionState
import core.ErpAvailability
import core.Pharmacy
import core.getTodayOpenHour
import core.isOpen
import core.summary
import cz.belrorex.lekarna.R
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import shared.base
import shared.contentOrNull
import shared.hasLocationPermission
import shared.locationEnabled
import shared.mutable
import shared.paddingH
import shared.saveable
import shared.select
import shared.sensitive
import ui.cart.badge
import ui.common.MapBottomSheet
import ui.common.ModalState
import ui.common.Text_HeadlineBlue
import ui.common.Text_SubheadlineGrayDark
import ui.common.rememberModalState
import ui.common.shimmerko
import ui.theme.caption2
import ui.theme.grayDark
import ui.theme.grayLight
import ui.theme.grayLighter
import ui.theme.grayMedium
import ui.theme.green
import ui.theme.greenDark
import ui.theme.greenLight
import ui.theme.orange
import ui.theme.orangeLight
import ui.theme.red
import ui.theme.spacedBy4
import ui.theme.spacedBy8
import ui.theme.subheadline
import ui.theme.white

/**
 * Fallback map center, used for the initial camera and by the locate button when no fix is known.
 */
internal val defaultLocation = LatLng(50.073658, 14.418540)

/**
 * One tappable list row: an optional selector dot and an optional availability badge, then name,
 * address, distance and open state, then a divider. A null distance hides the distance text.
 */
@Composable
fun PharmacyItem(
    distance: Int?,
    pharmacy: Pharmacy,
    onClick: () -> Unit,
    selectable: Boolean = false,
    isSelected: Boolean = false,
    showAvailability: Boolean = false
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .paddingH(16.dp, 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The dot sits left of the text column, and weight(1f) gives that column all of the
            // remaining width.
            if (selectable) SelectorDot(isSelected = isSelected)
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = spacedBy4,
                horizontalAlignment = Alignment.Start
            ) {
                if (showAvailability) {
                    // Availability is looked up by pharmacy id in the store's erpAvailability map
                    // and reduced by summary(). A missing entry gives null, which shows the same
                    // gray loading badge as Loading.
                    val availability = select { erpAvailability[pharmacy.id] }?.summary()
                    when (availability) {
                        null, ErpAvailability.Loading -> Text(
                            stringResource(R.string.prescription_pharmacy_status_loading).uppercase(),
                            Modifier.badge(grayLight),
                            style = caption2.copy(color = grayDark)
                        )
                        // OnPharmacy and OnStorage share the green badge and differ only in label.
                        // OnRequest is orange, and Unknown reuses the loading gray with an error
                        // label.
                        ErpAvailability.OnPharmacy -> Text(
                            stringResource(R.string.prescription_pharmacy_status_pharmacy).uppercase(),
                            Modifier.badge(greenLight),
                            style = caption2.copy(color = greenDark)
                        )
                        ErpAvailability.OnStorage -> Text(
                            stringResource(R.string.prescription_pharmacy_status_storage).uppercase(),
                            Modifier.badge(greenLight),
                            style = caption2.copy(color = greenDark)
                        )
                        ErpAvailability.OnRequest -> Text(
                            stringResource(R.string.prescription_pharmacy_status_request).uppercase(),
                            Modifier.badge(orangeLight),
                            style = caption2.copy(color = orange)
                        )
                        ErpAvailability.Unknown -> Text(
                            stringResource(R.string.prescription_pharmacy_status_error).uppercase(),
                            Modifier.badge(grayLight),
                            style = caption2.copy(color = grayDark)
                        )
                    }
                }
                Text_HeadlineBlue(pharmacy.name)
                Text_SubheadlineGrayDark(pharmacy.address)
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // isOpen is read once so the label text, its color and the hours suffix all
                    // agree within one composition.
                    val isOpen = pharmacy.isOpen
                    // A distance of 3 renders as "3 km • " right before the open or closed label.
                    distance?.let { Text_SubheadlineGrayDark("$it km • ") }
                    Text(
                        modifier = Modifier.padding(end = 4.dp),
                        text = stringResource(
                            if (isOpen) {
                                R.string.pharmacy_open_hours_open
                            } else {
                                R.string.pharmavy_open_hours_closed
                            }
                        ),
                        style = subheadline.copy(
                            color = if (isOpen) green else red
                        )
                    )
                    // The hours suffix appears only for an open pharmacy, and only when both
                    // today's entry and its formatted interval are non-null.
                    if (isOpen) pharmacy.getTodayOpenHour()?.let { oh ->
                        oh.intervalFormatted?.let { interval ->
                            Text_SubheadlineGrayDark(
                                "(${oh.dayOfWeek?.shortName?.let { stringResource(it) }} $interval)"
                            )
                        }
                    }
                }
            }
        }
        Divider(
            Modifier
                .fillMaxWidth()
                .paddingH(16.dp, 16.dp)
                .height(1.dp)
                .background(color = grayLighter)
        )
    }
}

/**
 * Full-screen map with a locate button and a bottom sheet over it. The screen remembers the
 * location and the selection, and derives the filtered, distance-sorted list that both the map and
 * the sheet draw.
 */
@OptIn(MapsComposeExperimentalApi::class)
@Composable
fun PharmaciesScreen(goToFiler: () -> Unit) = base {
    val selectedPharmacy = saveable<Pharmacy?>(null)
    // persist = true picks the saveable holder inside getSingleLocation for this screen.
    val geoLocation = getSingleLocation(true)
    val cameraPositionState = rememberCameraPositionState {
        position = CameraPosition.fromLatLngZoom(defaultLocation, 12f)
    }
    val modalState = rememberModalState(ModalState.Hidden)
    val density = LocalDensity.current
    // Screen height without the status bar, in pixels
    val mapHeightPx = with(density) {
        LocalConfiguration.current.screenHeightDp.dp.toPx() - WindowInsets.statusBars.getTop(density)
    }
    // Keyed on the whole GeoLocation value. Each new value that carries a location animates to
    // zoom 14, and values without one leave the camera where it is.
    LaunchedEffect(geoLocation.value) {
        geoLocation.value.location?.let {
            cameraPositionState.animate(CameraUpdateFactory.newLatLngZoom(it, 14f))
        }
    }
    // Pans without changing the zoom. animate suspends, so show() runs only after the pan ends; if
    // the selection changes mid-pan, the effect restarts and the earlier show is skipped.
    LaunchedEffect(selectedPharmacy.value) {
        selectedPharmacy.value?.let { pharmacy ->
            cameraPositionState.animate(
                CameraUpdateFactory.newLatLng(LatLng(pharmacy.position.latitude, pharmacy.position.longitude))
            )
            modalState.show()
        }
    }
    Box(Modifier.fillMaxWidth()) {
        val pharmacies = select(PharmaciesSelector)
        val activeFilter = select { pharmaciesFilter }
        val query = saveable("")
        // produceState recomputes whenever any key changes, and its initial value is the
        // unfiltered list. A blank query matches everything; otherwise the query must appear in
        // the name or the address, ignoring case. Every active filter category must be among the
        // pharmacy's categories, so an empty filter passes all pharmacies.
        val filteredPharmacies = produceState(
            pharmacies.contentOrNull,
            pharmacies,
            geoLocation.value,
            query.value,
            activeFilter
        ) {
            val here = geoLocation.value.location
            value = pharmacies.contentOrNull
                ?.filter { pharmacy ->
                    (query.value.isBlank() ||
                        pharmacy.name.contains(query.value, ignoreCase = true) ||
                        pharmacy.address.contains(query.value, ignoreCase = true)) &&
                        pharmacy.categories.containsAll(activeFilter)
                }
                ?.let { list ->
                    if (here == null) {
                        // Without a fix, the store's order is kept.
                        list
                    } else {
                        // Nearest first; a planar approximation is enough for ordering
                        list.sortedBy {
                            // With here at (50.0, 14.0), a pharmacy at (50.01, 14.0) scores 0.0001
                            // and one at (50.0, 14.02) scores 0.0004, so the first comes before
                            // the second.
                            val dLat = it.position.latitude - here.latitude
                            val dLng = it.position.longitude - here.longitude
                            dLat * dLat + dLng * dLng
                        }
                    }
                }
        }
        val hasPermission = context.hasLocationPermission()
        // Rebuilt only when the permission flag changes. The built-in my-location layer is
        // switched on only while the location permission is held.
        val mapProperties = remember(hasPermission) {
            MapProperties(isMyLocationEnabled = context.hasLocationPermission())
        }
        // Remembered per base scope and modal state, so GoogleMap receives the same lambda
        // instance across recompositions.
        val onMapClick: (LatLng) -> Unit = remember(this@base, modalState) {
            hideModalOnLatLngClick(this@base, modalState)
        }
        GoogleMap(
            modifier = Modifier.fillMaxSize().sensitive(),
            cameraPositionState = cameraPositionState,
            properties = mapProperties,
            uiSettings = MapUiSettings(
                compassEnabled = false,
                mapToolbarEnabled = false,
                myLocationButtonEnabled = false,
                zoomControlsEnabled = false
            ),
            onMapClick = onMapClick
        ) {
            // Bottom padding of half the usable height moves the map's effective center into the
            // upper half. For example, a mapHeightPx of 2000 gives 1000 px of padding, so camera
            // moves center a target within the top 1000 px.
            MapEffect(mapHeightPx) { map ->
                map.setPadding(0, 0, 0, (mapHeightPx / 2).roundToInt())
            }
            // MapContent returns a composable lambda, which is invoked right away inside the map
            // content scope, and receives the same half-height offset.
            MapContent(mapHeightPx / 2, filteredPharmacies, selectedPharmacy)()
        }
        Box(
            Modifier
                .statusBarsPadding()
                .padding(8.dp)
                .align(Alignment.TopEnd)
        ) {
            // move jumps straight to the target without animating. It uses zoom 14 on the current
            // fix, or on defaultLocation when there is none.
            FloatingActionButton(
                onClick = {
                    cameraPositionState.move(
                        CameraUpdateFactory.newLatLngZoom(geoLocation.value.location ?: defaultLocation, 14f)
                    )
                },
                modifier = Modifier.size(40.dp),
                backgroundColor = white,
                contentColor = green
            ) {
                Icon(Icons.Default.LocationOn, contentDescription = null)
            }
        }
        // The sheet gets the selected-pharmacy content and the list content. Both receive the same
        // selectedPharmacy and query holders that the effects and filter above read.
        MapBottomSheet(
            modalState,
            { PharmaciesScreenContent(selectedPharmacy, query, this@base, modalState, activeFilter, goToFiler).Content() }
        ) { PharmaciesScreenListContent(pharmacies, geoLocation, query, selectedPharmacy, this@Box, this@base, filteredPharmacies)(it) }
    }
}

/**
 * Radio-style marker. The outer box adds a 16dp gap and a surface-colored disc. The inner 24dp
 * ring has a 1dp border, and its fill, inset by 3dp, is primary when selected and transparent
 * otherwise.
 */
@Composable
private fun SelectorDot(isSelected: Boolean) {
    Box(
        Modifier
            .padding(end = 16.dp)
            .background(MaterialTheme.colors.surface, CircleShape)
    ) {
        Box(
            Modifier
                .size(24.dp)
                .border(1.dp, if (isSelected) MaterialTheme.colors.primary else grayDark, CircleShape)
                .padding(PaddingValues(3.dp))
                .background(if (isSelected) MaterialTheme.colors.primary else Color.Transparent, CircleShape)
        )
    }
}

/**
 * Returns a state holding permission, location-enabled and loading flags and at most one fix. The
 * state starts loading only if both flags are true. Focus changes re-check the flags, a missing
 * permission triggers a request, and each time both flags are true one getCurrentLocation call
 * replaces the state with loading false. The lint suppression relies on the hasPermission check
 * that guards the call.
 */
@SuppressLint("MissingPermission")
@Composable
fun getSingleLocation(persist: Boolean = false): State<GeoLocation> {
    val context = LocalContext.current
    val windowInfo = LocalWindowInfo.current
    val hasPermission = mutable(context.hasLocationPermission())
    val enabledLocation = mutable(context.locationEnabled())
    val client = remember { LocationServices.getFusedLocationProviderClient(context) }
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { }
    // Loading is true only when a location request will actually be made.
    val loading = hasPermission.value && enabledLocation.value
    val result = if (persist) {
        saveable(GeoLocation(hasPermission.value, enabledLocation.value, loading, null))
    } else {
        mutable(GeoLocation(hasPermission.value, enabledLocation.value, loading, null))
    }
    // Re-check permission and location settings whenever the window regains focus
    LaunchedEffect(windowInfo) {
        // snapshotFlow emits only when the value changes, so the check runs once on each return to
        // focus. When either flag is off, the result is reset to no location. When both are on,
        // the result is left alone, and the DisposableEffect below re-runs if the flags changed.
        snapshotFlow { windowInfo.isWindowFocused }
            .filter { it }
            .collect {
                hasPermission.value = context.hasLocationPermission()
                enabledLocation.value = context.locationEnabled()
                if (!hasPermission.value || !enabledLocation.value) {
                    result.value = GeoLocation(hasPermission.value, enabledLocation.value, false, null)
                }
            }
    }
    // The request is launched whenever hasPermission becomes false, including on first
    // composition. The callback is empty, so a grant is seen only through the focus re-check
    // above.
    LaunchedEffect(hasPermission.value) {
        if (!hasPermission.value) {
            permissionLauncher.launch(
                arrayOf(
                    "android.permission.ACCESS_FINE_LOCATION",
                    "android.permission.ACCESS_COARSE_LOCATION"
                )
            )
        }
    }
    // Makes one request per change of the two flags. onDispose cancels a pending request when the
    // flags change again or the caller leaves composition. Both listeners re-read permission and
    // settings rather than trusting the keys, and a successful but null location still ends
    // loading, with location null.
    DisposableEffect(hasPermission.value, enabledLocation.value) {
        val cancellationTokenSource = CancellationTokenSource()
        if (hasPermission.value && enabledLocation.value) {
            client.getCurrentLocation(Priority.PRIORITY_BALANCED_POWER_ACCURACY, cancellationTokenSource.token)
                .addOnFailureListener {
                    result.value = GeoLocation(
                        context.hasLocationPermission(),
                        context.locationEnabled(),
                        false,
                        null
                    )
                }
                .addOnSuccessListener { location: Location? ->
                    result.value = GeoLocation(
                        context.hasLocationPermission(),
                        context.locationEnabled(),
                        false,
                        location?.let { LatLng(it.latitude, it.longitude) }
                    )
                }
        }
        onDispose { cancellationTokenSource.cancel() }
    }
    return result
}

@Composable
fun PharmaciesLoading(count: Int = 3) {
    // The range 0..count is inclusive, so count = 3 draws four placeholder blocks. The i < count
    // check drops the divider after the last block.
    for (i in 0..count) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = spacedBy8,
            horizontalAlignment = Alignment.Start
        ) {
            // The placeholder text only gives the shimmer blocks their size.
            Text_HeadlineBlue("Lorem ipsum", Modifier.shimmerko(true))
            Text_SubheadlineGrayDark("Lorem ipsum dolor si amet", Modifier.shimmerko(true))
            Text_SubheadlineGrayDark("Lorem ipsum dolor sit amet minim veniam", Modifier.shimmerko(true))
            if (i < count) {
                Divider(
                    Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp)
                        .height(1.dp)
                        .background(color = grayMedium)
                )
            }
        }
    }
}

/**
 * Draws a drawable resource into an ARGB_8888 bitmap for use as a map marker icon. For example, a
 * 24x24 drawable at scale 2 gives a 48x48 bitmap. The result is null when getDrawable returns
 * null.
 */
fun Context.bitmapDescriptorFromVector(
    drawableResId: Int,
    scale: Float = 1f,
): BitmapDescriptor? {
    val drawable = ContextCompat.getDrawable(this, drawableResId)
    return drawable?.run {
        val scaledWidth = (intrinsicWidth * scale).roundToInt()
        val scaledHeight = (intrinsicHeight * scale).roundToInt()
        // The bounds must match the scaled bitmap before draw, or the drawable would paint at its
        // old bounds instead of filling the canvas.
        setBounds(0, 0, scaledWidth, scaledHeight)
        val bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        draw(canvas)
        BitmapDescriptorFactory.fromBitmap(bitmap)
    }
}
