/*
 * Holds a price with and without VAT; only the VAT-inclusive value is ever formatted as Kč display
 * text.
 */
package core

import android.os.Parcelable
import cz.belrorex.lekarna.R
import kotlinx.parcelize.Parcelize
import shared.Text
import shared.money
import shared.text

@Parcelize
data class BenuPrice(val value: Double, val valueNoVat: Double): Parcelable {

    fun formatted(precision: Int = 1): Text.Pure = value.money("Kč", precision).text()

    /**
     * Exactly 0.0 shows a free label; any other price gets a leading plus.
     */
    fun priceOrFree(): Text = if(value == 0.0) R.string.order_detail_price_free.text()
    else "+ ${value.money("Kč")}".text()

    fun priceOrZero(precision: Int = 1): Text = if(value == 0.0) R.string.generic_price_zero.text()
    else value.money("Kč", precision).text()
}
