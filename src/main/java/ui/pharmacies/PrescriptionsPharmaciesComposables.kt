/*
 * Holds a composable lambda, `lambda-1`, that emits no UI.
 */
package ui.pharmacies

import androidx.compose.runtime.Composable

object PrescriptionsPharmaciesComposables {

    internal val `lambda-1`: @Composable () -> Unit = {
    }
}
