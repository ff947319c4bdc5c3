/*
 * Shows the detail of one coupon, looked up by id in the shared coupon state, above a bottom bar
 * for copying its code and opening its barcode. A coupon with no images gets a text card with a
 * dashed separator and a tappable barcode. Otherwise its base64 images are decoded with
 * convertBase64ToBitmap and shown with the name and validity. Name, value, code and validity
 * always come from the parameters, not the state. The first copy opens the sheet built by
 * ClipboardInfoModal, and a preference flag makes later copies show a toast instead.
 */
package ui.home

import android.graphics.BitmapFactory
import android.util.Base64
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import android.widget.Toast
import core.setCouponInfoShown
import core.wasCouponInfoShown
import cz.belrorex.lekarna.R
import kotlinx.coroutines.launch
import shared.base
import shared.logException
import shared.paddingH
import shared.paddingV
import shared.select
import shared.contentOrNull
import shared.getPreferences
import ui.common.BenuIconButton
import ui.common.BenuImage
import ui.common.BenuTextButton
import ui.common.EanCode
import ui.common.SubmitButton
import ui.common.Text_Styled
import ui.common.coloredShadow
import ui.common2.FullscreenBottomSheet
import ui.common.ColumnToolbar
import ui.theme.bodyGrayDark
import ui.theme.caption1GrayDark
import ui.theme.footnoteGrayDark
import ui.theme.gray
import ui.theme.red
import ui.theme.rounded16
import ui.theme.spacedBy8
import ui.theme.title2Blue
import ui.theme.title3Blue
import ui.theme.white

@Composable
fun CouponDetailScreen(
    id: String,
    name: String,
    code: String,
    value: String,
    validTo: String,
    goToCouponEan: (String) -> Unit,
) {
    base {
        val clipboardManager = LocalClipboardManager.current
        // ClipboardInfoModal is composable and remembers a coroutine scope, so it is called here
        // during composition and its returned callback is used later from the click handler.
        val couponInfoModal = ClipboardInfoModal()

        // Null when the coupon list has no content yet or holds no entry with this id.
        val stateCoupon = select {
            coupons.contentOrNull?.data?.firstOrNull { it.id == id }
        }

        Box(contentAlignment = Alignment.TopStart) {
            ColumnToolbar(title = stringResource(id = R.string.coupon_detail_title)) {
                // coupon without images
                if (stateCoupon?.image1 == null && stateCoupon?.image2 == null) {
                    // A null stateCoupon makes both image checks null, so a coupon not found in
                    // state still gets this text card built from the parameters; one image alone
                    // is enough to take the image branch instead.
                    Box(
                        modifier = Modifier
                            .padding(16.dp)
                            .coloredShadow(color = gray, alpha = 0.5f)
                            .background(color = white, shape = rounded16),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Column(
                                modifier = Modifier.paddingH(24.dp, 32.dp),
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // Name, value and validity are shown as passed in, already
                                // formatted by the caller.
                                Text(
                                    text = name,
                                    style = title3Blue,
                                    textAlign = TextAlign.Center
                                )

                                Row(
                                    modifier = Modifier.paddingV(8.dp),
                                    verticalAlignment = Alignment.Top,
                                    horizontalArrangement = Arrangement.Start
                                ) {
                                    Text(
                                        text = value,
                                        fontSize = 40.sp,
                                        modifier = Modifier.alignByBaseline(),
                                        color = red
                                    )
                                }

                                Text(
                                    text = validTo,
                                    style = caption1GrayDark,
                                    textAlign = TextAlign.Center,
                                    modifier = Modifier.padding(bottom = 24.dp)
                                )
                            }

                            // Dashes of 20 px with gaps of 15 px, starting 5 px into the pattern;
                            // the intervals are in pixels, not dp.
                            val dashEffect =
                                PathEffect.dashPathEffect(
                                    intervals = floatArrayOf(20f, 15f),
                                    phase = 5f
                                )

                            // The line is drawn at y = 0 across the full canvas width, with a
                            // stroke of 4 px.
                            Canvas(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(2.dp)
                            ) {
                                drawLine(
                                    start = Offset(/*x =*/0f, /*y =*/0f),
                                    end = Offset(/*x =*/size.width, /*y =*/0f),
                                    strokeWidth = 4f,
                                    pathEffect = dashEffect,
                                    color = Color(0xFFE4E5E4)
                                )
                            }

                            // The clip comes before clickable so the press ripple keeps the
                            // rounded bottom corners, and padding comes after clickable so the
                            // padded area is also part of the tap target.
                            Column(
                                modifier = Modifier
                                    .clip(RoundedCornerShape(0.dp, 0.dp, 16.dp, 16.dp))
                                    .clickable { goToCouponEan(code) }
                                    .padding(horizontal = 36.dp, vertical = 24.dp),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // Tapping anywhere in this column, barcode or digits, opens the
                                // barcode screen with the same code as the button below.
                                EanCode(
                                    code = code,
                                    width = 1000,
                                    height = 200,
                                    modifier = Modifier.fillMaxWidth()
                                )

                                Text(text = code)
                            }
                        }
                    }
                }
                // coupon with images
                else {
                    Column(
                        modifier = Modifier.padding(16.dp),
                        verticalArrangement = spacedBy8,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Each image is decoded on its own, so one that fails to decode is skipped
                        // and the other is still shown. Decoding runs again on every recomposition
                        // because its result is not remembered.
                        stateCoupon?.image1?.let {
                            convertBase64ToBitmap(it)?.run {
                                BenuImage(
                                    bitmap = this,
                                    modifier = Modifier.fillMaxWidth()
                                )
                            }
                        }

                        stateCoupon?.image2?.let {
                            convertBase64ToBitmap(it)?.run {
                                BenuImage(
                                    bitmap = this,
                                    modifier = Modifier.fillMaxWidth()
                                )
                            }
                        }
                    }

                    // Up to 10 lines, so long names wrap instead of being cut after one line.
                    Text(
                        text = name,
                        style = title3Blue,
                        textAlign = TextAlign.Center,
                        maxLines = 10,
                        modifier = Modifier.padding(16.dp)
                    )

                    Text(
                        text = validTo,
                        style = footnoteGrayDark,
                        textAlign = TextAlign.Center,
                        modifier = Modifier
                            .fillMaxWidth()
                            .paddingH(16.dp, bottom = 16.dp)
                    )

                    // Extra space at the end so the last text is not left under the bottom bar,
                    // which overlays this content.
                    Spacer(modifier = Modifier.height(50.dp))
                }
            }

            // It is the later child of the Box, so it is drawn on top of the toolbar content at
            // the bottom edge. At 0.9 alpha the content behind it stays faintly visible.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = white.copy(alpha = 0.9f))
                    .paddingH(16.dp)
                    .padding(bottom = 16.dp)
                    .align(Alignment.BottomCenter),
                verticalArrangement = spacedBy8,
                horizontalAlignment = Alignment.Start
            ) {
                // The flag is written right after the sheet is requested, whether or not the user
                // reads it, so only the first copy ever shows the sheet. The clipboard is set in
                // both branches, after the sheet or toast.
                SubmitButton(
                    text = stringResource(id = R.string.coupon_detail_code_copy_btn),
                    onClick = {
                        // show info modal only once
                        if (getPreferences(context).wasCouponInfoShown()) {
                            Toast.makeText(
                                context,
                                R.string.coupon_detail_code_copied,
                                Toast.LENGTH_LONG
                            ).show()
                        } else {
                            couponInfoModal()
                            getPreferences(context).setCouponInfoShown()
                        }

                        clipboardManager.setText(AnnotatedString(code))
                    }
                )

                // Same action as tapping the barcode area in the text card.
                BenuTextButton(
                    text = stringResource(id = R.string.coupon_show_ean),
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    onClick = { goToCouponEan(code) }
                )
            }
        }
    }
}

/**
 * Builds the bottom sheet that explains the copied coupon code and returns the () -> Unit it gets
 * from FullscreenBottomSheet, which the copy button calls. The cancel icon and the confirm button
 * both close the sheet by launching state.hide() in the scope remembered here, so the hide call
 * runs as a coroutine tied to this composition. Inside the sheet, a row with a weighted spacer
 * pushes the cancel icon to the right edge. A half-width picture, the heading and the explanation
 * follow; the explanation may wrap to 10 lines.
 */
@Composable
fun ClipboardInfoModal(): () -> Unit {
    val scope = rememberCoroutineScope()

    val setBottomSheetContent = FullscreenBottomSheet { _, state ->
        Column(
            modifier = Modifier.paddingH(16.dp, 8.dp, 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier,
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                Spacer(modifier = Modifier.weight(1f))

                BenuIconButton(
                    icon = R.drawable.ic_cancel,
                    onClick = { scope.launch { state.hide() } }
                )
            }

            Column(
                verticalArrangement = spacedBy8,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                BenuImage(
                    image = R.drawable.ic_empty_coupons,
                    modifier = Modifier.fillMaxWidth(0.5f)
                )

                Spacer(modifier = Modifier.height(24.dp))

                Text(
                    text = stringResource(R.string.coupon_detail_code_copied),
                    style = title2Blue.copy(textAlign = TextAlign.Center)
                )

                Text_Styled(
                    text = stringResource(R.string.coupon_detail_code_copied_info),
                    style = bodyGrayDark.copy(textAlign = TextAlign.Center),
                    maxLines = 10
                )
            }

            Spacer(modifier = Modifier.height(54.dp))

            SubmitButton(
                text = stringResource(id = R.string.global_understand),
                onClick = { scope.launch { state.hide() } }
            )

            Spacer(modifier = Modifier.height(24.dp))
        }
    }
    return setBottomSheetContent
}

/**
 * Decodes a base64 string with Base64.DEFAULT and turns the bytes into a Bitmap, giving null when
 * the bytes are not a decodable image. Any exception, such as malformed base64 input, is logged
 * through logException and also gives null, so callers simply skip the image.
 */
private fun convertBase64ToBitmap(b64: String) = try {
    val imageAsBytes: ByteArray = Base64.decode(b64, Base64.DEFAULT)
    BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.size)
} catch (e: Exception) {
    logException(e)
    null
}
