/*
 * Holds a place search: a type, optional query text and location.
 */
package core

import com.google.android.gms.maps.model.LatLng

data class PlaceQuery(
        val type: String,
        val query: String?,
        val location: LatLng?)
