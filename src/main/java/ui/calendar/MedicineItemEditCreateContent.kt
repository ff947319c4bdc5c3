/*
 * Builds the scrollable edit and create screen for a medicine calendar item in Compose. It stacks
 * white blocks for naming, for style (an icon picker and a color picker) and for usage, plus one
 * more block of settings. Every block reads and writes the MutableState fields of one shared
 * MedicineItemUI, so a change in one place shows up elsewhere on the next recomposition; for
 * example, picking a color retints all the icon choices. The periodic-use switch toggles
 * periodicalUse. Two nested content classes receive subsets of the caller's sheets and states and
 * are shown only while periodicalUse is true.
 */
package ui.calendar

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp

import core.MedicineColor
import core.MedicineDosage
import core.MedicineIcon

import cz.belrorex.lekarna.R

import shared.Base
import shared.paddingH
import shared.sensitive

import ui.common.BenuSwitch
import ui.common.Done
import ui.common.HorizontalGeneralPicker
import ui.common.InputField
import ui.common.ModalSheetState
import ui.common.Text_BodyBlue
import ui.common.Text_FootnoteGrayDark
import ui.common.Text_SubheadlineGrayDark
import ui.common.Text_Title1Blue
import ui.theme.grayBackground
import ui.theme.spacedBy8
import ui.theme.subheadlineBlue
import ui.theme.white

/**
 * Keeps no state of its own. Every constructor value comes from the caller and is shared, so the
 * pickers and fields here write straight into states the caller and the nested content classes
 * also read. Most of the sheet and dialog states are not used directly in this class and are only
 * handed on to the nested content.
 */
class MedicineItemEditCreateContent(
    private val scrollState: ScrollState,
    private val medicineModel: MedicineItemUI,
    private val base: Base,
    private val weekSheet: ModalSheetState,
    private val datePickerSheetFrom: ModalSheetState,
    private val datePickerSheetTo: ModalSheetState,
    private val medicineTypeSheet: ModalSheetState,
    private val alarmPermissionDialog: MutableState<Boolean>,
    private val outgoingPack: ModalSheetState,
    private val addedDosageOrder: MutableState<Int>,
    private val currentDosage: MutableState<MedicineDosage?>,
    private val tabletPicker: ModalSheetState,
    private val sirupPicker: ModalSheetState,
    private val injectionPicker: ModalSheetState,
    private val periodPickerSheet: ModalSheetState,
    private val periodAndAmountPickerSheet: ModalSheetState,
) {
    /**
     * The operator lets the caller use an instance like a composable function. The body recomposes
     * whenever a state it reads changes, such as name, displayName, icon, color or periodicalUse.
     */
    @Composable
    operator fun invoke(columnToolbar: ColumnScope) {
        // The outer column scrolls with the shared scrollState, which is also passed to the toggle
        // and the nested content. Its gray background shows through the gaps set by spacedBy8
        // between the white blocks, which separates the sections visually.
        Column(
            modifier = Modifier
                .verticalScroll(scrollState)
                .background(grayBackground),
            verticalArrangement = spacedBy8,
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                modifier = Modifier
                    .background(white)
                    .padding(horizontal = 16.dp, vertical = 24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The title shows the model's name value and cannot be edited on this screen; only
                // the display name and note below have input fields.
                Text_Title1Blue(
                    text = medicineModel.name.value,
                    modifier = Modifier.sensitive()
                )

                Text_SubheadlineGrayDark(
                    text = medicineModel.displayName(),
                    modifier = Modifier.sensitive()
                )

                // Bound directly to the model's displayName state, so each keystroke updates the
                // model without a separate save step on this screen.
                InputField(
                    modifier = Modifier
                        .padding(top = 24.dp)
                        .sensitive(),
                    label = stringResource(R.string.calendar_edit_display_name),
                    input = medicineModel.displayName
                )

                // The Done action is given an empty lambda, so pressing Done on the keyboard runs
                // no extra code here.
                InputField(
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .sensitive(),
                    label = stringResource(R.string.calendar_edit_note),
                    input = medicineModel.note,
                    action = Done {}
                )
            }

            // This container has no horizontal padding, so the two pickers can run to the screen
            // edges, while the texts add their own 16dp through paddingH.
            Column(
                modifier = Modifier
                    .background(white)
                    .padding(vertical = 24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text_FootnoteGrayDark(
                    text = stringResource(R.string.calendar_edit_style_title),
                    modifier = Modifier.paddingH(h = 16.dp, top = 4.dp)
                )

                Text(
                    text = stringResource(R.string.calendar_edit_style_subtitle),
                    style = subheadlineBlue,
                    modifier = Modifier
                        .paddingH(h = 16.dp, top = 24.dp)
                )

                // Used both for the picker height and for each item's width, so every icon cell is
                // a 75 by 75dp square.
                val iconItemSize = 75.dp
                // Indexes map to MedicineIcon.entries order both ways: the starting index is the
                // current icon's ordinal, and a selection writes entries[index] back. If the
                // current icon is the third entry (ordinal 2), the picker starts at index 2, and
                // selecting index 2 writes back that same icon.
                HorizontalGeneralPicker(
                    modifier = Modifier.height(iconItemSize),
                    itemCount = MedicineIcon.entries.size,
                    itemSize = iconItemSize,
                    interItemSpacing = 8.dp,
                    initialScrollIndex = medicineModel.icon.value.ordinal,
                    onItemSelected = { index: Int ->
                        medicineModel.icon.value = MedicineIcon.entries[index]
                    },
                    item = { index: Int, selected: Boolean ->
                        val icon = MedicineIcon.entries[index]

                        Column(
                            modifier = Modifier
                                .width(iconItemSize)
                                .fillMaxHeight()
                                .clip(RoundedCornerShape(15.dp))
                                .background(if (selected) grayBackground else white),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // The tint comes from the currently chosen color, so every icon choice
                            // recolors when the color picker below changes.
                            Icon(
                                imageVector = ImageVector.vectorResource(icon.iconId),
                                contentDescription = null,
                                tint = medicineModel.color.value.color,
                                modifier = Modifier
                                    .size(32.dp)
                            )
                        }
                    }
                )

                val colorItemSize = 36.dp
                // Uses the same index and ordinal round trip as the icon picker, but over
                // MedicineColor.entries, with 36dp items and 24dp gaps.
                HorizontalGeneralPicker(
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .height(colorItemSize),
                    itemCount = MedicineColor.entries.size,
                    itemSize = colorItemSize,
                    interItemSpacing = 24.dp,
                    initialScrollIndex = medicineModel.color.value.ordinal,
                    onItemSelected = { index: Int ->
                        medicineModel.color.value = MedicineColor.entries[index]
                    },
                    item = { index: Int, selected: Boolean ->
                        val color = MedicineColor.entries[index]

                        Box(
                            modifier = Modifier
                                .size(colorItemSize)
                                .clip(CircleShape)
                                .background(white),
                            contentAlignment = Alignment.Center
                        ) {
                            // A selected color is a solid 26dp dot with 4dp padding inside the
                            // 36dp white circle.
                            if (selected) {
                                Box(
                                    modifier = Modifier
                                        .padding(4.dp)
                                        .size(26.dp)
                                        .clip(CircleShape)
                                        .background(color.color)
                                )
                            } else {
                                // An unselected color is a 33dp ring with a 2dp stroke in that
                                // color, holding a small 15dp center mark, so it looks different
                                // from the solid selected dot.
                                Box(
                                    modifier = Modifier
                                        .size(33.dp)
                                        .border(2.dp, color.color, CircleShape),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Box(
                                        modifier = Modifier
                                            .background(color.color)
                                            .size(15.dp)
                                            .clip(CircleShape)
                                    )
                                }
                            }
                        }
                    }
                )
            }

            // The bottom padding is half the top padding, and the schedule options may appear
            // inside this same white block.
            Column(
                modifier = Modifier
                    .background(white)
                    .padding(top = 24.dp, bottom = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Column(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text_FootnoteGrayDark(
                        text = stringResource(R.string.calendar_edit_usage)
                    )
                    // A new PeriodicalUseToggle is built with the model, base and scrollState on
                    // every recomposition, and the switch calls it as its check handler.
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start,
                        modifier = Modifier
                    ) {
                        // weight(1f) gives the label all the row width the switch does not need,
                        // which pushes the switch to the end. maxLines = 2 keeps a long
                        // translation from growing the row without limit.
                        Text_BodyBlue(
                            text = stringResource(R.string.calendar_edit_non_period_usage),
                            modifier = Modifier
                                .weight(1f),
                            maxLines = 2
                        )
                        // The switch is labelled for non-periodic use, so it shows the inverse of
                        // periodicalUse.
                        BenuSwitch(
                            check = !medicineModel.periodicalUse.value,
                            onCheck = PeriodicalUseToggle(medicineModel, base, scrollState)
                        )
                    }
                }
                // The schedule options animate in and out as periodicalUse changes.
                // ScheduleOptionsContent is rebuilt with the current model, base, week sheet and
                // the two date sheets, and its composable invoke is called from inside the
                // animated scope.
                AnimatedVisibility(
                    visible = medicineModel.periodicalUse.value
                ) {
                    ScheduleOptionsContent(
                        medicineModel = medicineModel,
                        base = base,
                        weekSheet = weekSheet,
                        datePickerSheetFrom = datePickerSheetFrom,
                        datePickerSheetTo = datePickerSheetTo
                    ).run { invoke() }
                }
            }

            // Sits outside the usage block as its own entry in the outer column, so it gets its
            // own gray gap above it. It follows the same periodicalUse flag, and it receives the
            // type sheet, the alarm permission dialog flag, the dosage order and current dosage
            // states, and the remaining picker sheets. base is passed under the parameter name
            // thisBase.
            AnimatedVisibility(
                visible = medicineModel.periodicalUse.value
            ) {
                MedicineItemEditCreateVisibilityContent(
                    medicineModel = medicineModel,
                    thisBase = base,
                    medicineTypeSheet = medicineTypeSheet,
                    alarmPermissionDialog = alarmPermissionDialog,
                    scrollState = scrollState,
                    outgoingPack = outgoingPack,
                    addedDosageOrder = addedDosageOrder,
                    currentDosage = currentDosage,
                    tabletPicker = tabletPicker,
                    sirupPicker = sirupPicker,
                    injectionPicker = injectionPicker,
                    periodPickerSheet = periodPickerSheet,
                    periodAndAmountPickerSheet = periodAndAmountPickerSheet

                )
            }
        }
    }
}
