/*
 * Composable that runs PharmaciesFilterComposables' first lambda inside shared.base, passing the
 * receiver.
 */
package ui.pharmacies

import androidx.compose.runtime.Composable
import shared.base

@Composable
public fun PharmacyFilterScreen() {
    shared.base { PharmaciesFilterComposables.`lambda-1`(this) }
}
