/*
 * Stores screen content as top-level composable lambdas, ending with the edit/create screen, given
 * null arguments, inside a full-size Surface.
 */
package ui.calendar

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Suppress("LocalComposableOnly")
internal val medicineItemLambda1: @Composable () -> Unit =
    {
    }

@Suppress("LocalComposableOnly")
internal val medicineItemLambda2: @Composable () -> Unit =
    {
        MedicineItemEditCreateScreen(null, null) {
        }
    }

@Suppress("LocalComposableOnly")
internal val medicineItemLambda3: @Composable () -> Unit =
    @Composable {
        // Relies on medicineItemLambda2 being declared above, since top-level properties
        // initialize in file order.
        Surface(modifier = Modifier.fillMaxSize(), content = medicineItemLambda2)
    }
