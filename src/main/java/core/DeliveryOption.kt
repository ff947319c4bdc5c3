/*
 * Immutable description of one delivery method: optional parent grouping, flags for store and
 * time-slot selection, price and optional user-facing messages.
 */
package core

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code, so every property type must itself be parcelable.
 */
@Parcelize
data class DeliveryOption(
    val id : DeliveryId,
    val name: String,
    val description: String?,
    val parentId: DeliveryId?,
    val parentName: String?,
    val isDisabled: Boolean,
    val mustSelectStore: Boolean,
    val isPersonalPickup: Boolean,
    val deliveryUID: String,
    val mustSelectTimeSlot: Boolean,
    val image: String?,
    val price: BenuPrice,
    val availabilityMessage: String?,
    val restrictionMessage: String?
) : Parcelable
