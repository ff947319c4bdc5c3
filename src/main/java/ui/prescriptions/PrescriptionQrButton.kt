/*
 * Renders a button in a column, 16 dp below what comes before it, with green text on a light green
 * background. Pressing it hands its prescription to goToQr.
 */
package ui.prescriptions

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import core.Prescription
import cz.belrorex.lekarna.R
import ui.common.SubmitButton
import ui.theme.green
import ui.theme.greenLight

class PrescriptionQrButton(
    private val goToQr: (Prescription) -> Unit,
    private val prescription: Prescription,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        // The prescription is fixed when the object is built, so each button forwards its own
        // prescription and never one chosen later.
        SubmitButton(
            Modifier.padding(top = 16.dp),
            stringResource(R.string.prescription_button_showQrCode),
            backgroundColor = greenLight,
            contentColor = green,
            onClick = { goToQr(prescription) }
        )
    }
}
