/*
 * Shows a prescription barcode as grouped text and as a QR image, with an optional reservation
 * expiry line, and lets the user share the QR code as a PNG. The QR bitmap is generated during
 * composition, and the share button and image appear only when that generation returns non-null.
 * Sharing writes the bitmap into app-internal storage, turns the file into a content URI through
 * FileProvider, and starts a send intent. If any of those steps fails, a generic error toast is
 * shown instead.
 */
package ui.prescriptions

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import cz.belrorex.lekarna.R
import java.io.File
import java.io.FileOutputStream
import shared.dateConverter
import shared.sensitive
import ui.common.BenuIconButton
import ui.common.ColumnToolbar
import ui.common.Text_Title3Blue
import ui.common.generateQRBitmap
import ui.home.BrightnessEffect
import ui.theme.footnoteGrayDark
import ui.theme.rounded16

/**
 * The size is converted to pixels with the current screen density, so at density 3 the bitmap is
 * 840 px square.
 */
private val QR_SIZE = 280.dp

@Composable
fun PrescriptionQR(barcode: String, expiration: String?) {
    BrightnessEffect()

    val density = LocalDensity.current
    // The remember block has no keys, so the bitmap is built on the first composition and reused
    // on every recomposition after that.
    val bitmap: Bitmap? = remember {
        generateQRBitmap(code = barcode, size = with(density) { QR_SIZE.toPx() }.toInt())
    }

    ColumnToolbar(
        title = stringResource(R.string.prescription_qrCode_title),
        actions = {
            if (bitmap != null) {
                // The context is read here in composable scope because the onClick lambda is not
                // composable and cannot read LocalContext itself.
                val context = LocalContext.current
                BenuIconButton(
                    icon = R.drawable.ic_share,
                    onClick = { context.sharePrescriptionQrCode(barcode, bitmap) },
                    modifier = Modifier.padding(start = 9.dp)
                )
            }
        }
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp), contentAlignment = Alignment.Center
        ) {
            // Grouping splits the barcode into chunks of four from the start, so "ABCDEFGHIJ"
            // displays as "ABCD EFGH IJ".
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Barcode shown in groups of four characters
                Text_Title3Blue(
                    text = barcode.chunked(4).joinToString(" "),
                    modifier = Modifier.sensitive()
                )

                // When QR generation fails, only the text barcode and the expiry line remain.
                if (bitmap != null) {
                    Surface(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 48.dp, bottom = 32.dp)
                            .sensitive(),
                        shape = rounded16,
                        elevation = 4.dp
                    ) {
                        Image(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(32.dp),
                            bitmap = bitmap.asImageBitmap(),
                            contentDescription = barcode,
                        )
                    }
                }

                // The expiration string must be in year-month-day form, and it is reformatted as
                // day. month. year.
                if (expiration != null) {
                    Text(
                        text = stringResource(
                            R.string.prescription_reservation_expiration,
                            dateConverter(
                                dateInString = expiration,
                                sourceFormat = "yyyy-MM-dd",
                                desiredFormat = "d. MM. yyyy"
                            )
                        ),
                        textAlign = TextAlign.Center,
                        style = footnoteGrayDark,
                    )
                }
            }
        }
    }
}

private fun Context.sharePrescriptionQrCode(barcode: String, bitmap: Bitmap) {
    var fos: FileOutputStream? = null
    var uri: Uri? = null
    try {
        // The file is named after the barcode, so sharing the same barcode again overwrites the
        // same file. PNG is lossless, so the quality value 90 is ignored.
        val pngFile = File(filesDir, "$barcode.png")
        fos = FileOutputStream(pngFile)
        bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos)
        fos.flush()
        // This needs a provider registered under this authority whose paths cover filesDir. If
        // there is none, the exception is caught and uri stays null.
        uri = FileProvider.getUriForFile(this, "$packageName.provider", pngFile)
    } catch (e: Exception) {
        // uri stays null, the error toast is shown below
    } finally {
        // Closing in finally releases the stream even when compress or getUriForFile throws.
        fos?.close()
    }

    if (uri != null) {
        startActivity(shareIntent(uri))
    } else {
        Toast.makeText(
            this,
            R.string.error_generic,
            Toast.LENGTH_SHORT
        ).show()
    }
}

/**
 * The read-grant flag lets the receiving app open the content URI. setFlags replaces any flags
 * already set on the intent.
 */
private fun shareIntent(uri: Uri): Intent = Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uri)
    .setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    .setType("image/png")
