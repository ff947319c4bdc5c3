/*
 * Composable body of the bottom sheet where the user picks a medicine form. It copies the model's
 * current form into a local draft state, and the vertical picker changes only that draft. The done
 * button passes the draft to MedicineTypeConfirm, which writes it back to the model and hides the
 * sheet. Until that button is pressed, the model's form stays unchanged.
 */
package ui.calendar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import core.MedicineForm
import core.getCategoryName

import cz.belrorex.lekarna.R

import shared.Base
import shared.mutable
import shared.paddingH

import ui.common.ModalSheetState
import ui.common.SubmitButton
import ui.common.VerticalPicker
import ui.theme.white

internal class MedicineCreateContent(
    private val medicineModel: MedicineItemUI,
    private val base: Base,
    private val medicineTypeSheet: ModalSheetState,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(
        scopeParam: ColumnScope,
    ) = scopeParam.run {
        // Draft of the form seeded from the model; picker changes stay here until they are
        // confirmed.
        val state = mutable(medicineModel.form.value)
        Column(
            modifier = Modifier.background(color = white),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            CalendarBottomSheetHeader(
                base = base,
                title = stringResource(id = R.string.calendar_edit_category_use),
                state = medicineTypeSheet,
            )
            Column(
                modifier = Modifier.paddingH(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                VerticalPicker(
                    values = MedicineForm.entries.map {
                        stringResource(id = it.getCategoryName())
                    },
                    selectedIndex = MedicineForm.entries.indexOf(state.value).coerceAtLeast(0),
                    itemHeight = 35.dp,
                    onValueChange = {
                        state.value = MedicineForm.entries[it]
                    },
                )
                // The confirm handler receives the draft state itself, so it reads whatever the
                // picker last stored.
                SubmitButton(
                    modifier = Modifier.paddingH(16.dp, bottom = 16.dp),
                    text = stringResource(id = R.string.calendar_edit_done),
                    onClick = MedicineTypeConfirm(
                        medicineModel = medicineModel,
                        localSelected = state,
                        base = base,
                        medicineTypeSheet = medicineTypeSheet
                    )
                )
            }
        }
    }
}
