package ui.cart

import kotlinx.coroutines.CoroutineScope

/**
 * A fresh contact form. The form keeps no checker: callers run the validate handed in here
 * themselves.
 */
@Suppress("UNUSED_PARAMETER")
internal fun contactInfoModel(validate: (ContactInfoUI, String?, Boolean) -> Boolean) = ContactInfoUI()

/**
 * The contact screen's load step: the cart's contact-info analytics event.
 */
internal val Contact_infoLoadF = TrackContactInfoEffect()

internal suspend fun CoroutineScope.loadEffect(load: suspend (CoroutineScope) -> Unit) = load(this)
