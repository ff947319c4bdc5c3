/*
 * Keeps composable lambdas as object fields. The first two draw nothing, and the third stacks two
 * sample prescription items in a grey column.
 */
package ui.prescriptions

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import core.PrescriptionState
import ui.pharmacies.dummyPharmacy
import ui.theme.spacedBy8

@Suppress("TestFunctionName", "FunctionName", "ClassName")
internal object ComposableSingletons_Prescription_itemKt {
    internal var lambda_1: @Composable ColumnScope.() -> Unit = {}

    internal var lambda_2: @Composable ColumnScope.() -> Unit = {}

    @JvmField
    var lambda_3: @Composable () -> Unit = @Composable {
        Column(
            modifier = Modifier.background(color = Color(0xFFE4E5E4)),
            verticalArrangement = spacedBy8,
            horizontalAlignment = Alignment.Start
        ) {
            // The dummy prescription is copied with only its state changed, so the other values
            // stay as in the sample.
            PrescriptionItem(
                prescription = dummyPrescription.copy(
                    state = PrescriptionState.ErpReservationReadyForPickUp
                ),
                pharmacy = dummyPharmacy,
                3
            )
            // This barcode is already split into three groups of four by spaces.
            PrescriptionItem(
                prescription = dummyPrescription.copy(
                    barcode = "KEPJ AIOP AKKR"
                ),
                pharmacy = dummyPharmacy,
                1
            )
        }
    }
}
