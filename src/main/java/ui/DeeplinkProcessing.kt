/*
 * Turns an incoming Intent into a Deeplink value for the UI, or null when there is nothing to
 * open. processDeeplink first checks the link's host. For the two known hosts it picks a result by
 * exact path, and hands paths that need a query parameter to the private helpers below. Otherwise
 * it falls back to the Intent's extras. Each helper reads one value and returns Deeplink.Error
 * when that value is absent.
 */
package ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import core.gson

fun processDeeplink(intent: Intent?): Deeplink? {
    // When the Intent or its data is null, uri is null and the host check fails, so the extras
    // branch decides.
    val uri = intent?.data

    // The bare site address carries no deeplink target
    if (uri.toString().trimEnd('/') == "https://www.pharmacy.example") return null

    return if (uri?.host == "www.pharmacy.example" || uri?.host == "www.prescriptions.example") {
        // Paths are compared exactly, so a trailing slash or a different letter case falls through
        // to the else branch.
        when (uri.path) {
            "/medicine_calendar_detail" -> processMedicines(uri)
            "/news" -> processNews(uri)
            "/obnoveni-zapomenuteho-hesla" -> processResetPasswordDeepLink(uri)
            "/registrace-potvrzeni" -> processRegistrationActivationDeepLink(uri)
            "/order_status" -> processOrderDetail(uri)
            "/anonymizace-potvrzeni" -> processDeleteAccountDeepLink(uri)
            "/lekarny" -> Deeplink.OpenPharmacies
            "/mobilni-aplikace" -> Deeplink.OpenPrescriptions
            "/erp" -> Deeplink.OpenPrescriptions
            "/webpay/edenred" -> Deeplink.OpenOrderThankScreen
            "/webpay/sodexo" -> Deeplink.OpenOrderThankScreen
            "/objednavka-gallery-beta" -> Deeplink.OpenOrderThankScreen
            "/benefit-plus/notify" -> Deeplink.OpenOrderThankScreen
            else -> uri.path?.let { Deeplink.OpenRouter(path = it.drop(1)) }
        }
    } else {
        // Without a matching link, the target comes from the "type" extra
        when (intent?.extras?.getString("type")) {
            "E_RECEIPT" -> Deeplink.OpenPrescriptions
            "COUPON" -> processNewsFromBackGround(intent?.extras)
            else -> null
        }
    }
}

private fun processMedicines(uri: Uri): Deeplink? {
    // The parameter is read as a JSON array of numbers, so "[12,34]" gives listOf(12, 34).
    val medicineIds = uri.getQueryParameter("medicineIds") ?: return Deeplink.Error("Parsing deeplink data error")

    val ids: List<Long> = try {
        gson.fromJson(
            medicineIds,
            Array<Long>::class.java
        ).toList()
    } catch (e: Exception) {
        // Malformed JSON gives an empty list, as does "[]", and both end in null rather than an
        // error.
        emptyList()
    }

    return if (ids.isEmpty()) null else Deeplink.Medicine(ids)
}

private fun processNews(uri: Uri): Deeplink {
    val id = uri.getQueryParameter("id") ?: return Deeplink.Error("No token specified for reset password deeplink")
    return Deeplink.News(newsId = id)
}

private fun processOrderDetail(uri: Uri): Deeplink {
    val id = uri.getQueryParameter("id") ?: return Deeplink.Error("No token specified for reset password deeplink")
    return Deeplink.OrderDetail(id = id)
}

/**
 * Serves the extras branch, reading "id" from the Bundle instead of from the URI.
 */
private fun processNewsFromBackGround(bundle: Bundle?): Deeplink {
    val id = bundle?.getString("id") ?: return Deeplink.Error("Parsing deeplink data error")
    return Deeplink.News(newsId = id)
}

private fun processResetPasswordDeepLink(uri: Uri): Deeplink {
    // This link carries its token in "t", while the delete and activation links use "token".
    val token = uri.getQueryParameter("t") ?: return Deeplink.Error("No token specified for reset password deeplink")
    return Deeplink.ResetPassword(token = token)
}

private fun processDeleteAccountDeepLink(uri: Uri): Deeplink {
    val token = uri.getQueryParameter("token") ?: return Deeplink.Error("No token specified for reset password deeplink")
    return Deeplink.DeleteAccount(token)
}

private fun processRegistrationActivationDeepLink(uri: Uri): Deeplink {
    val token = uri.getQueryParameter("token") ?: return Deeplink.Error("No token specified for reset password deeplink")
    return Deeplink.RegistrationActivation(token = token)
}
