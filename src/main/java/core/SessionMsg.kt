/*
 * Defines the messages that drive session and account state: login, registration, password
 * changes, profile, purchases, account deletion and loyalty cards. Each message is either a data
 * class carrying its inputs or a data-free object, and all of them implement BaseMsg.
 * updateAppState sends every SessionMsg to updateSession. Because the interface is sealed, a
 * `when` over SessionMsg can be checked for exhaustiveness at compile time.
 */
package core

import java.util.UUID

import shared.BaseMsg

import ui.profile.PersonalInfoUI

// ===================== Messages =====================
sealed interface SessionMsg : BaseMsg {
    /**
     * The `like` is nullable, so a login may carry no Like at all.
     */
    data class Login(
        val email: String,
        val password: String,
        val screen: UUID,
        val like: Like?
    ) : SessionMsg

    data class CheckEmail(
        val email: String,
        val screen: UUID
    ) : SessionMsg

    /**
     * The `card` defaults to null, so a Register built without a LoyaltyCard carries only the
     * registration and screen.
     */
    data class Register(
        val registration: Registration,
        val screen: UUID,
        val card: LoyaltyCard? = null
    ) : SessionMsg

    data class ChangePassword(
        val oldPass: String,
        val newPass: String,
        val inbox: UUID,
        val profile: UUID
    ) : SessionMsg


    data class ResetPassword(val email: String, val screen: UUID) : SessionMsg

    data class SetNewPassword(
        val token: String,
        val newPass: String,
        val screen: UUID
    ) : SessionMsg


    /**
     * Logout carries no data, so it is a single shared instance, as are the other objects here.
     */
    object Logout : SessionMsg

    data class GetProfile(
        val inbox: UUID? = null
    ) : SessionMsg

    object SetWalkthroughDone : SessionMsg

    data class DeleteAccount(val inbox: UUID) : SessionMsg
    /**
     * FinalDeleteAccount differs from DeleteAccount only by the `emailToken` it carries.
     */
    data class FinalDeleteAccount(val inbox: UUID, val emailToken: String) : SessionMsg

    object GetPurchases : SessionMsg
    object ResetPurchases : SessionMsg


    data class UpdateProfile(
        val profile: PersonalInfoUI,
        val inbox: UUID,
    ) : SessionMsg

    /**
     * The `token` is nullable, so an ActivateAccount can be sent with no token.
     */
    data class ActivateAccount(val token: String?, val screen: UUID) : SessionMsg

    data class CreateCard(
        val card: LoyaltyCard,
        val screen: UUID,
        val cardCreate: UUID?
    ) : SessionMsg
}
