/*
 * Describes one pickup place with address, optional distance, status flags, opening hours as text
 * pairs and accepted payment methods as triples.
 */
package core

import shared.Text

/**
 * It is not Parcelable, unlike DeliveryOption.
 */
data class DeliveryPlace(
    val id : DeliveryId,
    val name: String,
    val description: String,
    val address: String,
    val distance: Double?,
    val isFavorite: Boolean,
    val isDisabled: Boolean,
    val isFasterCheckout: Boolean,
    val openingHours: Map<Text, Text>,
    val payMethods: List<Triple<Int, String, String>>,
    val restrictionMessage: String?,
    val openingHoursInfo: String?
)
