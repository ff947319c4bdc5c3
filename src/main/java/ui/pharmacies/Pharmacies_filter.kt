package ui.pharmacies

import androidx.compose.runtime.Composable
import shared.base

@Composable
public fun PharmacyFilterScreen() {
    // Passes an empty content lambda to shared.base.
    shared.base {  }
}
