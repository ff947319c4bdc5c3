/*
 * Encodes a string as a QR or Code 128 barcode off the main thread and shows it as a Compose
 * image. Each composable holds a QrBitmap state that starts as Generating and becomes Created once
 * a bitmap exists. If encoding fails, the state becomes null. Only Created draws anything.
 */
package ui.common

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.journeyapps.barcodescanner.BarcodeEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import shared.sensitive

sealed class QrBitmap {
    object Generating : QrBitmap()
    class Created(val bitmap: ImageBitmap) : QrBitmap()
}

@Composable
fun QrCode(
    code: String,
    size: Int,
    modifier: Modifier
) {
    // Keyed on code and size, so a change to either restarts the producer and encodes again; the
    // ZXing work runs on Dispatchers.IO.
    val qr by produceState<QrBitmap?>(QrBitmap.Generating, code, size) {
        withContext(Dispatchers.IO) {
            val bmp = generateQRBitmap(code, size)
            // A failed encode sets null, which leaves the slot empty instead of stuck at
            // Generating.
            value = bmp?.asImageBitmap()?.let { QrBitmap.Created(it) }
        }
    }

    qr?.let {
        when (it) {
            is QrBitmap.Generating -> {

            }

            is QrBitmap.Created -> {
                Image(
                    bitmap = it.bitmap,
                    contentDescription = null,
                    modifier = modifier.sensitive()
                )
            }
        }
    }
}

fun generateQRBitmap(code: String, size: Int): Bitmap? {
    return try {
        // The margin hint of 0 asks ZXing for no quiet zone around the symbol.
        val bitMatrix = MultiFormatWriter().encode(
            code,
            BarcodeFormat.QR_CODE,
            size,
            size,
            mapOf(EncodeHintType.MARGIN to 0)
        )
        BarcodeEncoder().createBitmap(bitMatrix)
    } catch (e: Exception) {
        // Any encoding error, such as content too long for the format, is logged and returned as
        // null.
        e.printStackTrace()
        null
    }
}

@Composable
fun EanCode(
    code: String,
    width: Int,
    height: Int,
    modifier: Modifier
) {
    // Same flow as QrCode, restarted when code, width or height changes.
    val qr by produceState<QrBitmap?>(QrBitmap.Generating, code, width, height) {
        withContext(Dispatchers.IO) {
            val bmp = generateEanBitmap(code, width, height)
            value = bmp?.asImageBitmap()?.let { QrBitmap.Created(it) }
        }
    }

    qr?.let {
        when (it) {
            is QrBitmap.Generating -> {

            }

            is QrBitmap.Created -> {
                Image(
                    bitmap = it.bitmap,
                    contentDescription = null,
                    modifier = modifier.sensitive()
                )
            }
        }
    }
}

fun generateEanBitmap(code: String, width: Int, height: Int): Bitmap? {
    return try {
        // Encodes as Code 128 at width by height, with no margin.
        val bitMatrix = MultiFormatWriter().encode(
            code,
            BarcodeFormat.CODE_128,
            width,
            height,
            mapOf(EncodeHintType.MARGIN to 0)
        )
        BarcodeEncoder().createBitmap(bitMatrix)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
