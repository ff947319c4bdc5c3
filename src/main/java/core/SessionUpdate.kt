/*
 * Handles every session message of the app: updateSession matches each SessionMsg, moves AppState
 * through the shared atom, runs the HTTP calls inside worker or load blocks, and reports outcomes
 * to screens with sendTo or to other handlers with send. The session field works as a progress
 * flag: the login, registration and activation flows set it to Loading and then to Content,
 * Failure or null. A loyalty card typed during registration is kept in preferences and registered
 * later, once activation or login gives a token for the same e-mail. Private builders below make
 * the JSON bodies, and parsers turn responses into Profile, Session, Screen or purchase values.
 */
package core

import android.content.SharedPreferences
import app.send
import cz.belrorex.lekarna.R
import shared.ApiError
import shared.Content
import shared.ErrorWithMsg
import shared.Failure
import shared.Json
import shared.JsonBuilder
import shared.Loading
import shared.MutableAtom
import shared.Result
import shared.Success
import shared.UiMsg
import shared.Worker
import shared.contentOrNull
import shared.exists
import shared.flatMap
import shared.get
import shared.bool
import shared.int
import shared.list
import shared.nullBool
import shared.nullInt
import shared.nullString
import shared.string
import shared.is401
import shared.is404
import shared.isNetworkError
import shared.jsonBody
import shared.load
import shared.loadOrUpdate
import shared.loadOrUpdateDeferred
import shared.map
import shared.sendTo
import shared.successOrNull
import shared.text
import shared.update
import shared.worker
import ui.Screen

/**
 * Each branch returns its own last value, such as the HTTP Result, an atom update or null, so
 * callers get Any? and cannot rely on a common result type.
 */
suspend fun updateSession(
    atom: MutableAtom<AppState>,
    msg: SessionMsg,
    preferences: SharedPreferences
): Any? = when (msg) {
    is SessionMsg.CheckEmail -> {
        // The session slot is Loading only while the check runs; no session exists yet on this
        // path.
        atom.update(checkEmailUpdate)

        // On success the value is the Screen that checkEmailHandler chose from the response.
        val result = worker {
            post(
                url = pecka("customers/check"),
                body = checkEmailBody(msg),
                parser = checkEmailHandler(msg)
            )
        }
        // Runs before either outcome is handled, so a failed check also leaves session at null
        // rather than Loading.
        atom.update(checkEmailResultUpdate)
        when (result) {
            is Success -> sendTo(msg.screen, UiMsg.Navigate(result.value))
            is Failure ->
                // Unknown e-mail continues to registration
                if (result.value.is404) sendTo(msg.screen, UiMsg.Navigate(Screen.Register(msg.email, false)))
                else sendTo(msg.screen, UiMsg.ShowError(result.value))
        }
    }

    is SessionMsg.SetWalkthroughDone -> {
        // Only writes preferences; AppState is not touched.
        saveWalkthroughDone(preferences)
    }

    is SessionMsg.CreateCard -> {
        // Without a session this branch yields null and nothing is sent to the screen.
        atom.value()
            .session
            .contentOrNull
            ?.let {
                // Runs under the CardCreate running action; registerCard returns Unit, so only
                // success or failure matters here.
                atom.load(RunningAction.CardCreate) {
                    registerCard(it.token, msg.card)
                        .also {
                            when (it) {
                                is Success -> {
                                    sendTo(msg.screen, UiMsg.Navigate(Screen.BenuPlusSuccess))
                                    // The inbox is null, so the profile refresh updates state and
                                    // benuPlus without showing the pairing message.
                                    send(SessionMsg.GetProfile(null))
                                    // Removes the stored card so later activation or login does
                                    // not register it again.
                                    deleteCardForRegistration(preferences)
                                }
                                is Failure -> {
                                    // A null cardCreate means the request came from login or
                                    // activation rather than the card form, so the user goes to
                                    // the failure screen instead of back to the form.
                                    val cardCreate = msg.cardCreate
                                    if (cardCreate == null) {
                                        sendTo(
                                            msg.screen,
                                            UiMsg.Navigate(
                                                Screen.BenuPlusFailure(it.value.isNetworkError)
                                            )
                                        )
                                    } else {
                                        // Returns to an empty card form and shows the error on the
                                        // form's own inbox.
                                        sendTo(msg.screen, UiMsg.Navigate(Screen.CreateCard(null)))
                                        sendTo(cardCreate, UiMsg.ShowError(it.value))
                                    }
                                }
                            }
                        }
                }
            }
    }

    is SessionMsg.Logout -> {
        // Tracking and removing the stored session come first, so the device forgets the login
        // even if the revoke call below fails.
        trackLogout()
        preferences.removePrefsSession()
        // Both tokens must be read here, because clearSessionUpdate on the next line sets session
        // to null.
        val token = atom.value().session.contentOrNull?.token
        val refreshToken = atom.value().session.contentOrNull?.refreshToken
        atom.update(clearSessionUpdate)

        // The revoke result is only the branch's return value; a failure is not reported to any
        // screen.
        worker {
            post(
                url = pecka("auth/revoke"),
                body = revokeBody(refreshToken, preferences),
                headers = headers(token)
            )
        }
    }

    is SessionMsg.ChangePassword -> {
        // With no session the branch yields null and no request is made.
        val session = atom.value().session.contentOrNull
        if (session == null) {
            null
        } else {
            // The new Session parsed from the response replaces the current one in the session
            // slot; the body carries the old refresh token.
            atom.loadOrUpdate(S.session) {
                post(
                    url = pecka("customers/change-password"),
                    body = changePasswordBody(msg, session),
                    parser = ::parseSession,
                    headers = headers(session.token)
                )
                    .also {
                        // Errors go to the password form's inbox, while the success text goes to
                        // the profile screen.
                        if (it is Failure) sendTo(msg.inbox, UiMsg.ShowError(it.value))
                        if (it is Success) {
                            sendTo(
                                msg.profile,
                                UiMsg.ShowText(
                                    text(R.string.profile_successful_pass_change_description),
                                    text(R.string.profile_successful_pass_change_title)
                                )
                            )
                            sendTo(msg.inbox, UiMsg.Navigate(null))
                        }
                    }
            }
        }
    }

    is SessionMsg.DeleteAccount -> {
        // The token gates the branch and authorizes the request; without a session it returns
        // null.
        val tok = atom.value().session.contentOrNull?.token
        if (tok == null) {
            null
        } else {
            atom.load(RunningAction.AccountDeleteRequest) {
                post(
                    url = pecka("customers/delete-request"),
                    headers = headers(tok)
                ).also {
                    if (it is Failure) sendTo(msg.inbox, UiMsg.ShowError(it.value))
                    // The server only starts deletion here; FinalDeleteAccount completes it with
                    // the token from the e-mail.
                    if (it is Success) sendTo(msg.inbox, UiMsg.Navigate(Screen.DeleteAccEmail))
                }
            }
        }
    }

    is SessionMsg.FinalDeleteAccount -> {
        // The token is only checked to require a session; the delete request itself sends the
        // e-mail token in its body.
        val tok = atom.value().session.contentOrNull?.token
        if (tok == null) {
            null
        } else {
            atom.load(RunningAction.AccountDeleteConfirm) {
                delete(
                    url = pecka("customers"),
                    body = deleteBody(msg),
                    parser = deleteResponseHandler
                ).also {
                    if (it is Failure) sendTo(msg.inbox, UiMsg.ShowError(it.value))
                    if (it is Success) {
                        // Stored session first, then navigation, then the in-memory state is
                        // cleared with the same reset logout uses.
                        preferences.removePrefsSession()
                        sendTo(msg.inbox, UiMsg.Navigate(Screen.LoginEmail()))
                        atom.update(clearAccountUpdate)
                    }
                }
            }
        }
    }

    is SessionMsg.GetProfile -> {
        // The parser returns the profile paired with the top-level cardNumber; the final map keeps
        // only the profile for the profile slot, and change stores the card number separately.
        atom.value()
            .session
            .contentOrNull
            ?.let { session ->
                atom.loadOrUpdateDeferred(S.profile) { change ->
                    get(
                        url = pecka("customers"),
                        headers = headers(session.token),
                        parser = { parseProfile(it) to it["cardNumber"].nullString }
                    ).also {
                        if (it is Success) {
                            val (profile, cardNumber) = it.value
                            // A message is shown only when an inbox was given; the internal
                            // refreshes from Login and CreateCard pass null.
                            if (msg.inbox != null) {
                                // An empty string counts as no card, so "" shows the pairing
                                // failure message just as null does.
                                if (cardNumber?.isNotEmpty() == true) {
                                    sendTo(
                                        msg.inbox,
                                        UiMsg.ShowText(
                                            text(R.string.benu_plus_pairing_success_description),
                                            text(R.string.benu_plus_pairing_success_title)
                                        )
                                    )
                                } else {
                                    sendTo(
                                        msg.inbox,
                                        UiMsg.ShowError(
                                            ApiError.LocalMessage(text(R.string.benu_plus_pairing_failure_description))
                                        )
                                    )
                                }
                            }
                            // Runs on every successful fetch, so a missing card number clears
                            // benuPlus.
                            change(withCardNumber(cardNumber))
                            // Login is tracked on every successful profile fetch, not only right
                            // after login.
                            trackLogin(profile.email, profile.userID, true)
                        }
                    }
                        .map { it.first }
                }
            }
    }


    is SessionMsg.UpdateProfile -> {
        atom.value()
            .session
            .contentOrNull
            ?.let {
                // updateProfileHandler also writes benuPlus into the atom while parsing, before
                // this branch sees the result.
                atom.loadOrUpdate(S.profile) {
                    put(
                        url = pecka("customers"),
                        body = updateProfileBody(msg),
                        headers = headers(it.token),
                        parser = updateProfileHandler(atom)
                    )
                        .also {
                            if (it is Success) sendTo(msg.inbox, UiMsg.Navigate(null))
                            if (it is Failure) sendTo(msg.inbox, UiMsg.ShowError(it.value))
                        }
                }
            }
    }

    is SessionMsg.GetPurchases -> {
        // Makes two requests in sequence; only the purchases request decides whether the branch
        // succeeds.
        atom.value()
            .session
            .contentOrNull
            ?.let { session ->
                atom.loadOrUpdateDeferred(S.purchases) { change ->
                    val purchases = get(
                        url = pecka("cards/orders"),
                        headers = headers(session.token),
                        parser = parsePurchasesJson
                    )
                    // A failed profile request does not fail the branch; the card number is then
                    // null.
                    val profile = get(
                        url = pecka("customers"),
                        headers = headers(session.token),
                        parser = parseCustomerJson
                    )
                    // The profile and card number are stored even when the purchases request
                    // failed.
                    if (profile is Success) {
                        change(withPurchases(profile.value))
                    }
                    // Card number and points come from the profile; points fall back to 0
                    purchases.map {
                        Purchases(profile.successOrNull?.second, profile.successOrNull?.first?.points ?: 0, it)
                    }
                }
            }
    }

    is SessionMsg.ResetPurchases -> {
        // Drops cached purchases so the next GetPurchases fetches them again.
        atom.update(resetPurchasesUpdate)
    }


    is SessionMsg.ResetPassword -> {
        // The e-mail is stored before the request and is kept even if the request fails.
        atom.update { copy(passwordResetEmail = msg.email) }

        atom.load(RunningAction.PasswordReset) {
            post(
                url = pecka("customers/reset-password"),
                body = resetPasswordBody(msg)
            )
                .also {
                    if (it is Success) sendTo(msg.screen, UiMsg.Navigate(Screen.ForgottenPasswordEmail))
                    if (it is Failure) sendTo(msg.screen, UiMsg.ShowError(it.value))
                }
        }
    }

    is SessionMsg.SetNewPassword -> {
        // Uses the same running action as ResetPassword, so both share one progress indicator.
        atom.load(RunningAction.PasswordReset) {
            post(
                url = pecka("customers/recover-password"),
                body = setNewPasswordBody(msg)
            )
                .also {
                    if (it is Success) {
                        trackSignupSuccess(userLogged = false, type = "silent")
                        sendTo(msg.screen, UiMsg.Navigate(Screen.CreatePasswordSuccess))
                    }
                    if (it is Failure) sendTo(msg.screen, UiMsg.ShowError(it.value))
                }
        }

        // Runs once load returns, whatever the outcome, and its result is the branch's return
        // value.
        atom.update(passwordSetDoneUpdate)
    }

    is SessionMsg.ActivateAccount -> {
        // Shows activation progress in the session slot.
        atom.update(activateStartUpdate)

        // An existing session is reused instead of authorizing again
        (atom.value().session?.contentOrNull
            ?.let { Success(it) }
            ?: worker {
                post(
                    url = pecka("auth/customer-authorization"),
                    body = activateBody(msg),
                    parser = ::parseSession
                )
            })
            .also {
                if (it is Success) {
                    val session = it.value
                    // The session is kept only in the atom here; this branch writes no session to
                    // preferences.
                    atom.update { copy(session = Content(session)) }

                    preferences.removeNotificationRequestShown()

                    // A card saved during registration means the user also asked for a loyalty
                    // card.
                    val card = loadCardForRegistration(preferences)
                    if (card == null) {
                        sendTo(msg.screen, UiMsg.Navigate(Screen.ActivationSuccess))

                        // The profile is fetched only to track the signup with the user id; a
                        // failure is ignored.
                        worker {
                            get(
                                url = pecka("customers"),
                                headers = headers(session.token),
                                parser = ::parseProfile
                            ).also {
                                if (it is Success) trackSignupSuccess(it.value.userID, true, "normal")
                            }
                        }
                    } else {
                        worker {
                            get(url = pecka("customers"), headers = headers(session.token), parser = ::parseProfile)
                                .flatMap {
                                    // Example: the card was saved for a@x and the activated
                                    // account is b@x, so registration is skipped with
                                    // Success(Unit); the stored card is still deleted and the
                                    // success screen shown.
                                    if (it.email != card.email) Success(Unit)
                                    else registerCard(session.token, card)
                                }
                        }.also { result ->
                            if (result is Success) {
                                deleteCardForRegistration(preferences)
                                sendTo(msg.screen, UiMsg.Navigate(Screen.BenuPlusSuccess))
                            }
                            if (result is Failure) {
                                sendTo(msg.screen, UiMsg.Navigate(Screen.BenuPlusFailure(result.value.isNetworkError)))
                                // Only errors with a message carry a code to track.
                                if (result.value is ApiError.WithMessage) {
                                    trackSignupFailure(result.value.peckaCode)
                                }
                            }
                        }
                    }
                }

                if (it is Failure) {
                    atom.update(activateFailedUpdate)
                    // The flag is false only for a 401, so other failures, such as network errors,
                    // pass true along with the token.
                    sendTo(msg.screen, UiMsg.Navigate(Screen.ActivationFailure(!it.value.is401, msg.token)))
                }
            }
    }

    is SessionMsg.Register -> {
        // Registration shows progress through the session slot, although it creates no session.
        atom.update(registerStartUpdate)

        trackRegistrationSubmit()

        worker {
            post(
                url = pecka("customers"),
                body = registerBody(msg)
            )
        }.also {
            if (it is Success) {
                // The card is kept only after the server accepted the registration, for
                // ActivateAccount to pick up.
                msg.card?.let { card -> saveCardForRegistration(preferences, card) }
                sendTo(msg.screen, UiMsg.Navigate(Screen.RegistrationCheckMail(msg.registration.email)))
            }
            if (it is Failure) {
                if (it.value is ApiError.WithMessage) {
                    trackSignupFailure(it.value.peckaCode)
                }
                sendTo(msg.screen, UiMsg.ShowError(it.value))
            }
        }

        // Runs after the request has finished, whatever the outcome, and returns the session slot
        // to null.
        atom.update(registerDoneUpdate)
    }

    is SessionMsg.Login -> {
        // A login already in progress is not started again
        if (atom.value().session is Loading) {
            // Returns Unit and sends nothing, so a repeated login message is dropped.
            Unit
        } else {
            atom.update(loginStartUpdate)

            worker {
                post(
                    url = pecka("auth/login"),
                    body = loginBody(msg),
                    parser = ::parseSession
                )
            }.also {
                if (it is Failure) {
                    // The failure keeps the original message together with the error.
                    atom.update { copy(session = Failure(ErrorWithMsg(msg, it.value))) }
                    sendTo(msg.screen, UiMsg.ShowError(it.value))
                }

                if (it is Success) {
                    // Clears any pending login along with storing the new session.
                    atom.update { copy(session = Content(it.value), pendingLogin = null) }
                    preferences.removeNotificationRequestShown()

                    val card = loadCardForRegistration(preferences)
                    if (card != null) {
                        // The card is registered only for the e-mail it was saved with; a null
                        // cardCreate sends a failure to the failure screen rather than a form.
                        if (msg.email == card.email) send(SessionMsg.CreateCard(card, msg.screen, null))
                    }
                    // A like requested before login is applied now that there is a session.
                    if (msg.like != null) send(ProductMsg.ToggleFavorite(msg.like, null))
                    send(SessionMsg.GetProfile(null))

                    // When no cart hash exists, a cart is created before the merge is sent.
                    if (atom.value().cartHash != null) {
                        send(CartMsg.MergeCart)
                    } else {
                        atom.createCart(msg.screen)
                        send(CartMsg.MergeCart)
                    }
                }
            }
        }
    }

}

/**
 * Registers a loyalty card for the logged-in customer. Insurance number, e-mail and password are
 * sent as empty strings and interests as an empty list; only birth date, gender, communication and
 * the address come from the card.
 */
private fun Worker.registerCard(tok: Token, card: LoyaltyCard): Result<ApiError, Unit> =
    post(
        url = pecka("customers/card"),
        body = jsonBody {
            "insuranceNumber" .. ""
            "birthDate" .. card.birthDate
            "gender" .. card.gender
            "communication" .. card.communication
            "email" .. ""
            "password" .. ""
            "address" .. addressWriter(card)
            "interested" .. listOf<String>()
        },
        headers = headers(tok)
    )

/**
 * Builds a Profile from a customer response. The default reads the nested customerRead object
 * returned by GET customers; updateProfileHandler passes false because the update response holds
 * the customer at the top level. id, email and both billing names are read with string and so must
 * be present, while the address fields use nullString and may be missing.
 */
fun parseProfile(json: Json, fromCustomerRead: Boolean = true) = json
    .let { if (fromCustomerRead) it["customerRead"] else it }
    .let {
        // Billing, delivery and agreement fields come from the nested object, but points,
        // pointsTransforming and cardNumber are always read from the top-level json, even when
        // fromCustomerRead is true. The pointsTransforming field is true only when the flag is true
        // and cardNumber exists. A missing pointsTransforming counts as false.
        Profile(
            userID = it["id"].string,
            email = it["email"].string,
            firstname = it["billingAddress"]["firstname"].string,
            lastname = it["billingAddress"]["lastname"].string,
            billingCity = it["billingAddress"]["city"].nullString,
            billingStreet = it["billingAddress"]["street"].nullString,
            billingZip = it["billingAddress"]["postCode"].nullString,
            billingPhone = it["billingAddress"]["phone"].nullString,

            deliveryCity = it["deliveryAddress"]["city"].nullString,
            deliveryStreet = it["deliveryAddress"]["street"].nullString,
            deliveryZip = it["deliveryAddress"]["postCode"].nullString,

            mailing = it["agreements"]["mailing"].bool,

            personal = it["agreements"]["personifiedNewsletter"].bool,

            points = json["points"].nullInt,

            pointsTransforming = json["pointsTransforming"].nullBool ?: false && json["cardNumber"].exists,
        )
    }

/**
 * Both tokens are read with string, so a response lacking either field does not produce a
 * session.
 */
private fun parseSession(json: Json) =
    Session(
        token = Token(json["accessToken"].string),
        refreshToken = RefreshToken(json["refreshToken"].string)
    )

/**
 * Only the e-mail is sent; the response's flags choose the next screen.
 */
private fun checkEmailBody(msg: SessionMsg.CheckEmail) = jsonBody { "email" .. msg.email }

/**
 * Picks the next login screen from the account state the check returns.
 */
private fun checkEmailHandler(msg: SessionMsg.CheckEmail): (Json) -> Screen = {
    when {
        // isActive is checked first, so an inactive account without a password still goes to
        // AccountNotActivated.
        !it["isActive"].bool -> Screen.AccountNotActivated
        !it["hasPassword"].bool -> Screen.MissingPassword
        else -> Screen.LoginPassword(msg.email, null)
    }
}

// The login screens show progress while the session is Loading.
private val checkEmailUpdate: AppState.() -> AppState = { copy(session = Loading) }
/**
 * Clears the Loading mark set by checkEmailUpdate once the check ends.
 */
private val checkEmailResultUpdate: AppState.() -> AppState = { copy(session = null) }
private val loginStartUpdate: AppState.() -> AppState = { copy(session = Loading) }
private val registerStartUpdate: AppState.() -> AppState = { copy(session = Loading) }
/**
 * Also clears Loading after a failed registration.
 */
private val registerDoneUpdate: AppState.() -> AppState = { copy(session = null) }
private val activateStartUpdate: AppState.() -> AppState = { copy(session = Loading) }
/**
 * Drops the Loading mark after a failed activation, leaving no session.
 */
private val activateFailedUpdate: AppState.() -> AppState = { copy(session = null) }
/**
 * Forgets the e-mail stored by ResetPassword.
 */
private val passwordSetDoneUpdate: AppState.() -> AppState = { copy(passwordResetEmail = null) }
private val resetPurchasesUpdate: AppState.() -> AppState = { copy(purchases = null) }

// Everything that belongs to the customer goes; the device's apatika session stays.
private val clearSessionUpdate: AppState.() -> AppState = {
    copy(
        session = null, profile = null, benuPlus = null, purchases = null, waitingOrders = null,
        coupons = null, orders = null, orderDetail = mapOf(), likes = mapOf(), cartHash = null, cart = null
    )
}
/**
 * Deleting an account resets the same state that logout resets.
 */
private val clearAccountUpdate = clearSessionUpdate

/**
 * A null card number clears benuPlus.
 */
private fun withCardNumber(cardNumber: String?): AppState.() -> AppState = { copy(benuPlus = cardNumber) }

/**
 * Stores the profile and card number fetched alongside purchases, as GetProfile does.
 */
private fun withPurchases(customer: Pair<Profile, String?>): AppState.() -> AppState =
    { copy(profile = Content(customer.first), benuPlus = customer.second) }

/**
 * Plain credentials; the response is parsed by parseSession.
 */
private fun loginBody(msg: SessionMsg.Login) = jsonBody {
    "email" .. msg.email
    "password" .. msg.password
}

/**
 * Also names the push token this device registered, so the server stops sending to it.
 */
private fun revokeBody(refreshToken: RefreshToken?, preferences: SharedPreferences) = jsonBody {
    "refreshToken" .. refreshToken?.value
    "deviceToken" .. preferences.getString("pecka_token", null)
}

/**
 * name and surname map to firstname and lastname; the agreement keys are the same ones
 * parseProfile reads back.
 */
private fun registerBody(msg: SessionMsg.Register) = jsonBody {
    "email" .. msg.registration.email
    "password" .. msg.registration.password
    "firstname" .. msg.registration.name
    "lastname" .. msg.registration.surname
    "agreements" .. {
        "mailing" .. msg.registration.news
        "personifiedNewsletter" .. msg.registration.customNews
    }
}

/**
 * The token comes from the activation link message.
 */
private fun activateBody(msg: SessionMsg.ActivateAccount) = jsonBody { "token" .. msg.token }

/**
 * The refresh token is sent with the passwords, and a new Session comes back.
 */
private fun changePasswordBody(msg: SessionMsg.ChangePassword, session: Session) = jsonBody {
    "oldPassword" .. msg.oldPass
    "newPassword" .. msg.newPass
    "refreshToken" .. session.refreshToken.value
}

/**
 * Only the e-mail is sent; the reset link goes to that address.
 */
private fun resetPasswordBody(msg: SessionMsg.ResetPassword) = jsonBody { "email" .. msg.email }

/**
 * The token identifies the reset request; the response body is not parsed.
 */
private fun setNewPasswordBody(msg: SessionMsg.SetNewPassword) = jsonBody {
    "token" .. msg.token
    "password" .. msg.newPass
}

/**
 * The token is the one from the deletion e-mail, not the session token.
 */
private fun deleteBody(msg: SessionMsg.FinalDeleteAccount) = jsonBody { "token" .. msg.emailToken }

/**
 * The response body is ignored; only success or failure of the call matters.
 */
private val deleteResponseHandler: (Json) -> Unit = {}

/**
 * Reads the form through run, so the calls are the profile form's own methods; the keys mirror
 * those parseProfile reads.
 */
private fun updateProfileBody(msg: SessionMsg.UpdateProfile) = msg.profile.run {
    jsonBody {
        "billingAddress" .. {
            "firstname" .. firstName()
            "lastname" .. lastName()
            "phone" .. phone()
            "street" .. billingStreet()
            "city" .. billingCity()
            "postCode" .. billingZip()
        }
        "deliveryAddress" .. {
            "street" .. deliveryStreet()
            "city" .. deliveryCity()
            "postCode" .. deliveryZip()
        }
        "agreements" .. {
            "mailing" .. mailing()
            "personifiedNewsletter" .. personal()
        }
    }
}

/**
 * The response holds the customer at the top level; its card number goes to benuPlus as in
 * GetProfile.
 */
private fun updateProfileHandler(atom: MutableAtom<AppState>): (Json) -> Profile = {
    atom.update(withCardNumber(it["cardNumber"].nullString))
    parseProfile(it, false)
}

/**
 * Example: {"items":[{"month":"M","items":[{"name":"A","quantity":2}]}]} gives [("M",
 * [Purchase("A", 2)])]; months and purchases keep the response order.
 */
private val parsePurchasesJson: (Json) -> List<Pair<String, List<Purchase>>> = { json ->
    json["items"].list.map { month ->
        month["month"].string to month["items"].list.map { Purchase(it["name"].string, it["quantity"].int) }
    }
}

/**
 * Same pair as GetProfile's parser: the profile from customerRead and the top-level card number.
 */
private val parseCustomerJson: (Json) -> Pair<Profile, String?> = { parseProfile(it) to it["cardNumber"].nullString }

/**
 * Writes the card's address under the same keys as billingAddress in updateProfileBody.
 */
private fun addressWriter(card: LoyaltyCard): JsonBuilder.() -> Unit = {
    "firstname" .. card.firstname
    "lastname" .. card.lastname
    "phone" .. card.phone
    "street" .. card.street
    "city" .. card.city
    "postCode" .. card.postCode
}
