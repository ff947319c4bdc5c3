package ui.common

import androidx.compose.ui.graphics.ImageBitmap

sealed interface QrBitmap {
    object Generating : QrBitmap
    data class Created(val bitmap: ImageBitmap) : QrBitmap
}
