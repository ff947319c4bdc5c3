package ui.prescriptions

import androidx.compose.ui.text.input.OffsetMapping

/**
 * Maps offsets between the raw barcode and the barcode split into groups of four by spaces
 */
object BarcodeOffsetMapping : OffsetMapping {
    /**
     * Digits stay before the first space up to offset 4; raw 5 maps to 6 and raw 12 to 14.
     */
    override fun originalToTransformed(offset: Int): Int = when {
        offset <= 4 -> offset
        offset <= 8 -> offset + 1
        offset <= 12 -> offset + 2
        else -> 15
    }

    override fun transformedToOriginal(offset: Int): Int = when {
        offset <= 4 -> offset
        offset <= 9 -> offset - 1
        offset <= 15 -> offset - 2
        else -> 12
    }
}
