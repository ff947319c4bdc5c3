// Stand-in for the Usercentrics consent SDK: a plain accept/deny banner; the choice is kept in preferences.
package com.usercentrics.sdk

import android.app.AlertDialog
import android.content.Context
import android.content.SharedPreferences
import com.usercentrics.sdk.models.common.UsercentricsLoggerLevel

class UsercentricsOptions(
    val settingsId: String,
    val defaultLanguage: String,
    val version: String,
    val loggerLevel: UsercentricsLoggerLevel,
    val consentMediation: Boolean,
)

class UsercentricsError(message: String) : Exception(message)

/** A service the user consented to. */
class UsercentricsServiceConsent(val templateId: String)

class UsercentricsReadyStatus(val shouldCollectConsent: Boolean, val consents: List<UsercentricsServiceConsent>)

class UsercentricsConsentUserResponse(val consents: List<UsercentricsServiceConsent>)

class GeneralStyleSettings(val removeVendorsLink: Boolean)

class BannerSettings(val generalStyleSettings: GeneralStyleSettings)

private fun Context.consentStore(): SharedPreferences = getSharedPreferences("usercentrics", Context.MODE_PRIVATE)

object Usercentrics {
    private var store: SharedPreferences? = null

    /**
     * Ignores options and fetches nothing, unlike the SDK, which loads the settings of settingsId;
     * only the preference store is kept.
     */
    fun initialize(context: Context, options: UsercentricsOptions) {
        store = context.consentStore()
    }

    fun isReady(onSuccess: (UsercentricsReadyStatus) -> Unit, onFailure: (UsercentricsError) -> Unit) {
        val ids = (store ?: return onFailure(UsercentricsError("Usercentrics is not initialized")))
            .getStringSet("consents", null)
        onSuccess(UsercentricsReadyStatus(ids == null, ids.orEmpty().map(::UsercentricsServiceConsent)))
    }
}

class UsercentricsBanner(private val context: Context, private val settings: BannerSettings) {
    // Accept consents to the two services the app asks about: Firebase Analytics and session recording.
    fun showFirstLayer(callback: (UsercentricsConsentUserResponse?) -> Unit) {
        fun choose(ids: Set<String>) {
            context.consentStore().edit().putStringSet("consents", ids).apply()
            callback(UsercentricsConsentUserResponse(ids.map(::UsercentricsServiceConsent)))
        }
        // A plain dialog that ignores settings, in place of the SDK's own consent banner.
        AlertDialog.Builder(context)
            .setTitle("Privacy settings")
            .setMessage("Allow analytics and session recording?")
            .setPositiveButton("Accept all") { _, _ -> choose(setOf("diWdt4yLB", "rkFWLTB9E")) }
            .setNegativeButton("Deny") { _, _ -> choose(emptySet()) }
            .setOnCancelListener { callback(null) }
            .show()
    }
}
