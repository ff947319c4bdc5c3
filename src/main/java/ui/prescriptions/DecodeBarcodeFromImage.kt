/*
 * Reads an image the user picked, shrinks it and scans it for barcodes. The first barcode found is
 * parsed as a prescription and sent to the store as a search tagged with the caller's inbox.
 * Images that cannot be decoded, or that contain no barcode, call onFailure. A barcode that does
 * not parse sends an error message to that inbox instead.
 */
package ui.prescriptions

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.MediaStore

import app.send

import com.google.android.gms.vision.Frame
import com.google.android.gms.vision.barcode.BarcodeDetector

import core.PrescriptionMsg

import cz.belrorex.lekarna.R

import java.util.UUID

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import shared.ApiError
import shared.UiMsg
import shared.sendTo
import shared.text

suspend fun decodeBarcodeFromImage(
    context: Context,
    pickedImageUri: Uri,
    onFailure: () -> Unit,
    inbox: UUID
) {

    // Both branches wrap decoding in runCatching, so a bad URI or corrupt file becomes a failed
    // Result instead of a thrown exception.
    val bitmapResult: Result<Bitmap> =
        if (Build.VERSION.SDK_INT < 28) {
            @Suppress("DEPRECATION")
            runCatching {
                // ImageDecoder only exists from API 28, so older devices use the deprecated
                // MediaStore call, which decodes on the calling thread.
                getResizedBitmap(MediaStore.Images.Media.getBitmap(context.contentResolver, pickedImageUri))
            }
        } else {
            val source = ImageDecoder.createSource(context.contentResolver, pickedImageUri)
            // This bridges to a new IO-dispatcher coroutine. The caller suspends until resume
            // delivers the decode result.
            suspendCoroutine {
                CoroutineScope(Dispatchers.IO).launch {
                    it.resume(runCatching { getResizedBitmap(ImageDecoder.decodeBitmap(source)) })
                }
            }
        }
    val myBitmap: Bitmap? = bitmapResult.getOrNull()

    if (myBitmap != null) {
        val frame = Frame.Builder().setBitmap(myBitmap).build()
        val detector = BarcodeDetector.Builder(context).setBarcodeFormats(0).build()

        // Detection runs inside try so that the detector is released in finally even if detect
        // throws.
        val barcodes = try {
            detector.detect(frame)
        } finally {
            detector.release()
        }

        if (barcodes.size() > 0) {
            // Only the first entry is used. If that entry is null, neither a search nor onFailure
            // happens.
            barcodes.get(barcodes.keyAt(0))?.let { code ->
                val barcode = getPrescription(code.displayValue)?.barcode
                if (barcode != null) {
                    // ask the store to search for the scanned prescription code
                    send(PrescriptionMsg.Search(barcode, inbox))
                } else {
                    // A barcode that yields no prescription reports the gallery error text through
                    // the inbox rather than calling onFailure.
                    sendTo(
                        inbox,
                        UiMsg.ShowError(
                            ApiError.LocalMessage(
                                text(R.string.prescription_gallery_error_message)
                            )
                        ))
                }
            }
        } else {
            onFailure()
        }
    } else {
        onFailure()
    }
}
