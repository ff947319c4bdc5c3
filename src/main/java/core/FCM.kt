package core

import android.content.SharedPreferences

import app.apatikaClient

import shared.MutableAtom
import shared.Success
import shared.contentOrNull
import shared.edit
import shared.flatMap
import shared.jsonBody
import shared.load
import shared.worker

/**
 * Registers this device's push token with the shop (for the signed-in customer's order updates)
 * and with apatika (for its device session). A token already registered is not sent again, unless
 * the shop registration is forced. The prefs keep what each side last accepted.
 */
suspend fun updateFCM(atom: MutableAtom<AppState>, msg: FCMMsg, preferences: SharedPreferences): Any? = when (msg) {
    is FCMMsg.RegisterPeckaFcmToken -> {
        val session = atom.value().session.contentOrNull
        if (session == null || (!msg.force && preferences.getString("pecka_token", null) == msg.token)) null
        else worker {
            post(url = pecka("customers/device"), body = fcmBody(msg.token, preferences), headers = headers(session.token))
        }.also { if (it is Success) preferences.edit { putString("pecka_token", msg.token) } }
    }

    is FCMMsg.RegisterApatikaFcmToken ->
        if (preferences.getString("apatika_token", null) == msg.token) null
        else atom.load(RunningAction.ApatykaFcmRegistration) {
            getApatikaSession(preferences, atom).flatMap { s ->
                post(apatikaClient, apatika("device-token"), fcmBody(msg.token, preferences), headers(s.token))
            }.also { if (it is Success) preferences.edit { putString("apatika_token", msg.token) } }
        }

    else -> null
}

private fun fcmBody(token: String, preferences: SharedPreferences) = jsonBody {
    "token" .. token
    "deviceId" .. getOrGenerateUUID(preferences)
    "platform" .. "android"
}
