/*
 * Holds two composable lambdas for the card GDPR screen. One builds a consent label in which only
 * the leading asterisk is red. The other renders CardGDPRScreen inside BenuTheme with blank data.
 * Both are mutable vars on one object, so every caller shares the same instances.
 */
package ui.loyalty_card.card_create

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

import core.LoyaltyCard
import core.Registration

import cz.belrorex.lekarna.R

import shared.Base
import shared.events2

import ui.theme.BenuTheme
import ui.theme.bodyBlue
import ui.theme.red

internal object CardGdprComposableSingletons {
    // Red required-field marker followed by the GDPR consent text.
    internal var lambda_1: @Composable ColumnScope.() -> Unit = {
        Text(
            text = buildAnnotatedString {
                // The red style covers only this span, and text appended after the block falls
                // back to bodyBlue.
                withStyle(SpanStyle(color = red)) {
                    append("* ")
                }
                append(stringResource(R.string.registration_card_gdpr2))
            },
            modifier = Modifier.padding(start = 8.dp),
            style = bodyBlue
        )
    }

    // Shows the GDPR screen with empty registration and card data.
    internal var lambda_2: @Composable Base.() -> Unit = {
        BenuTheme {
            val registration = Registration("", "", "", "")
            // Every field is an empty string, so the screen renders with nothing filled in.
            val card = LoyaltyCard("", "", "", "", "", "", "", "", "", "")
            val id = events2()
            // Both callbacks are empty lambdas, so interactions here trigger nothing.
            CardGDPRScreen(registration, card, id, {}, {})
        }
    }
}
