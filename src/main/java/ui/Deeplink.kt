/*
 * Each case carries what its target needs: a token, an id, a list of ids, a path or a message. The
 * objects carry nothing.
 */
package ui

/**
 * What an opened link or push asks the app to show.
 */
sealed interface Deeplink {
    data class Error(val message: String) : Deeplink
    data class RegistrationActivation(val token: String) : Deeplink
    data class ResetPassword(val token: String) : Deeplink
    data class DeleteAccount(val token: String) : Deeplink
    data class News(val newsId: String) : Deeplink
    data class OrderDetail(val id: String) : Deeplink
    data class Medicine(val ids: List<Long>) : Deeplink
    data class OpenRouter(val path: String) : Deeplink
    object OpenPrescriptions : Deeplink
    object OpenPharmacies : Deeplink
    object OpenOrderThankScreen : Deeplink
}
