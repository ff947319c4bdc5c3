package core

import android.content.SharedPreferences

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import core.service.refreshFcmToken

import java.io.File
import java.util.Date
import java.util.UUID

import shared.edit

val gson: Gson = GsonBuilder().create()
internal fun getGson() = gson

internal fun getOrGenerateUUID(prefs: SharedPreferences): String {
    // A stored empty string counts as absent, so a new UUID is generated. apply() persists it
    // asynchronously, and later calls return the same value.
    return prefs.getString("device_uuid", "").takeIf { it?.isNotEmpty() == true }
        ?: UUID.randomUUID().toString().also { uuid ->
            prefs.edit().putString("device_uuid", uuid).apply()
        }
}

public fun isWalkthroughDone(prefs: SharedPreferences) = prefs.getBoolean(
    "walkthrough_done",
    false
)

/**
 * commit() writes synchronously and returns whether the write succeeded, unlike apply().
 */
public fun saveWalkthroughDone(prefs: SharedPreferences) =
    prefs.edit().putBoolean("walkthrough_done", true).commit()

internal fun savePlusCardCode(prefs: SharedPreferences, code: String) =
    prefs.edit().putString("plus_card_code", code).commit()

internal fun getPlusCardCode(prefs: SharedPreferences) =
    prefs.getString("plus_card_code", null)

internal fun removePlusCardCode(prefs: SharedPreferences) =
    prefs.edit { remove("plus_card_code") }

/**
 * Stores a PointsInfo ordinal. A false postpone always resets to DontShow. A true postpone keeps
 * WasShown if the modal was already shown, and otherwise sets ShouldShow. This way a postponed
 * modal never re-arms after it has been shown.
 */
internal fun savePointsInfoModal(prefs: SharedPreferences, postpone: Boolean) {
    val toSet = prefs.getInt("points_info_modal", PointsInfo.DontShow.ordinal)
        .let {
            when (postpone) {
                false -> PointsInfo.DontShow
                true -> when (it) {
                    PointsInfo.WasShown.ordinal -> PointsInfo.WasShown
                    else -> PointsInfo.ShouldShow
                }
            }
        }
        .ordinal
    prefs.edit {
        putInt("points_info_modal", toSet)
    }
}

/**
 * The stored value is an enum ordinal, so reordering or removing PointsInfo entries changes the
 * meaning of saved values. An index outside entries throws.
 */
public fun shouldShowPointsInfoModal(prefs: SharedPreferences) =
    PointsInfo.entries[prefs.getInt("points_info_modal", PointsInfo.DontShow.ordinal)]

public fun savePointsInfoModalShown(prefs: SharedPreferences) =
    prefs.edit {
        putInt("points_info_modal", PointsInfo.WasShown.ordinal)
    }

internal fun displayedAlarmPermissionDialog(prefs: SharedPreferences, value: Boolean) =
    prefs.edit().putBoolean("alarm_permission_dialog", value).commit()

internal fun wasAlarmPermissionDialogDisplayed(prefs: SharedPreferences): Boolean =
    prefs.getBoolean("alarm_permission_dialog", false)


/* SESSION */

internal fun saveSession(prefs: SharedPreferences, session: Session) =
    prefs.edit {
        putString("access_token", session.token.value)
        putString("refresh_token", session.refreshToken.value)
    }

/**
 * Only access_token is checked. refresh_token is assumed present whenever access_token is, since
 * saveSession writes both in one edit.
 */
internal fun loadSession(prefs: SharedPreferences): Session? {
    return when (prefs.getString("access_token", null)) {
        null -> null
        else -> Session(
            token = Token(value = prefs.getString("access_token", null)!!),
            refreshToken = RefreshToken(value = prefs.getString("refresh_token", null)!!)
        )
    }
}

internal fun saveApatikaSession(prefs: SharedPreferences, session: Session) =
    prefs.edit {
        putString("apa_access_token", session.token.value)
        putString("apa_refresh_token", session.refreshToken.value)
    }

internal fun loadApatikaSession(prefs: SharedPreferences): Session? {
    return when (prefs.getString("apa_access_token", null)) {
        null -> null
        else -> Session(
            token = Token(value = prefs.getString("apa_access_token", null)!!),
            refreshToken = RefreshToken(value = prefs.getString("apa_refresh_token", null)!!)
        )
    }
}

internal fun deleteApatikaSession(prefs: SharedPreferences) =
    prefs.edit {
        remove("apa_access_token")
        remove("apa_refresh_token")
    }

internal fun deleteCartSession(prefs: SharedPreferences) =
    prefs.edit { remove("cart_hash") }

internal fun saveCartSession(prefs: SharedPreferences, cartSession: CartHash) =
    prefs.edit {
        putString("cart_hash", cartSession.hash)
    }

internal fun loadCartSession(prefs: SharedPreferences): CartHash? =
    if(prefs.getString("cart_hash", null) != null)
        CartHash(hash = prefs.getString("cart_hash", null)!!)
    else
        null

public fun deleteSession(prefs: SharedPreferences) =
    prefs.edit {
        remove("access_token")
        remove("refresh_token")
    }


/**
 * A missing file, a read failure or malformed JSON all yield null, so callers must treat null as
 * "no cached list".
 */
public fun loadPharmacies(filesDir: File): PharmaciesList? {
    return try {
        val file = File(filesDir, "pharmacies_v2")
        if (!file.exists()) {
            null
        } else {
            gson.fromJson(file.readText(), PharmaciesList::class.java)
        }
    } catch (e: Exception) {
        null
    }
}

public fun savePharmacies(filesDir: File, pharmacies: PharmaciesList) {
    try {
        val file = File(filesDir, "pharmacies_v2")
        // createNewFile does nothing if the file exists, and writeText then replaces its whole
        // content.
        file.createNewFile()
        val json = gson.toJson(pharmacies)
        file.writeText(json)
    } catch (e: Exception) {
        //Pharmacies are saved on best effort
    }
}

/* REGISTRATION */

internal fun saveCardForRegistration(prefs: SharedPreferences, card: LoyaltyCard) =
    prefs.edit {
        putString("card_email", card.email)
        putString("card_firstname", card.firstname)
        putString("card_lastname", card.lastname)
        putString("card_birth", card.birthDate)
        putString("card_gender", card.gender)
        putString("card_communication", card.communication)
        putString("card_phone", card.phone)

        putString("card_street", card.street)
        putString("card_city", card.city)
        putString("card_postCode", card.postCode)
    }

/**
 * Any missing required field makes a !! throw, and the catch turns that into null. Only birthDate,
 * gender and communication may be absent.
 */
internal fun loadCardForRegistration(prefs: SharedPreferences): LoyaltyCard? {
    return try {
        LoyaltyCard(
            firstname = prefs.getString("card_firstname", null)!!,
            lastname = prefs.getString("card_lastname", null)!!,
            email = prefs.getString("card_email", null)!!,
            birthDate = prefs.getString("card_birth", null),
            gender = prefs.getString("card_gender", null),
            communication = prefs.getString("card_communication", null),
            phone = prefs.getString("card_phone", null)!!,

            street = prefs.getString("card_street", null)!!,
            city = prefs.getString("card_city", null)!!,
            postCode = prefs.getString("card_postCode", null)!!
        )
    } catch (e: Exception) {
        null
    }
}

internal fun deleteCardForRegistration(prefs: SharedPreferences) =
    prefs.edit {
        remove("card_email")
        remove("card_firstname")
        remove("card_lastname")
        remove("card_birth")
        remove("card_gender")
        remove("card_communication")
        remove("card_phone")

        remove("card_street")
        remove("card_city")
        remove("card_postCode")
    }

public fun SharedPreferences.removePrefsSession() {
    deleteSession(this)
    removePlusCardCode(this)
    deleteCardForRegistration(this)
    deleteCartSession(this)
    refreshFcmToken(this)
    // Passing false resets the points modal state to DontShow.
    savePointsInfoModal(this, false)
}

internal fun SharedPreferences.wasNotificationRequestShown(): Boolean =
    getBoolean("notification_request", false)

internal fun SharedPreferences.setNotificationRequestShown() =
    edit { putBoolean("notification_request", true) }

internal fun SharedPreferences.removeNotificationRequestShown() =
    edit { remove("notification_request") }

internal fun SharedPreferences.wasCouponInfoShown(): Boolean =
    getBoolean("coupon_copy_info", false)

internal fun SharedPreferences.setCouponInfoShown() =
    edit { putBoolean("coupon_copy_info", true) }

internal fun SharedPreferences.saveAppUpdateDialogTime() =
    edit { putLong("last_app_update_info", Date().time) }

/**
 * 0 is the default for a missing key and maps to null, meaning the dialog time was never saved.
 */
internal fun SharedPreferences.lastAppUpdateDialogTime() =
    getLong("last_app_update_info", 0).takeIf { it != 0L }
