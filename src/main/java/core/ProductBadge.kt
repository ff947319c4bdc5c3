/*
 * Enumerates product badges. Each badge pairs an icon drawable, a theme colour and a default label
 * string resource.
 */
package core

import androidx.compose.ui.graphics.Color
import cz.belrorex.lekarna.R
import ui.theme.greenDark
import ui.theme.green
import ui.theme.magenta
import ui.theme.orange
import ui.theme.purple
import ui.theme.teal
import ui.theme.pink
import ui.theme.blue
import ui.theme.redDark
import ui.theme.red
import ui.theme.gray

/**
 * The image and defaultText values are Android resource ids, while color is a Compose Color.
 */
enum class ProductBadge(val image: Int, val color: Color, val defaultText: Int) {
    ACTION(R.drawable.ic_coins, magenta, R.string.product_flag_action),
    ADVANTAGE_PACK(R.drawable.ic_thumbs_up, orange, R.string.product_flag_advantage_pack),
    NEW(R.drawable.ic_new, purple, R.string.product_flag_new),
    FREE_DELIVERY(R.drawable.ic_truck, teal, R.string.product_flag_delivery),
    GIFT(R.drawable.ic_gift, greenDark, R.string.product_flag_gift),
    TV(R.drawable.ic_monitor, pink, R.string.product_flag_tv),
    /**
     * ACTION and TWO_PLUS_ONE share magenta, so colour alone does not identify a badge.
     */
    TWO_PLUS_ONE(R.drawable.ic_2plus1, magenta, R.string.product_flag_2plus_1free),
    RECOMMENDED(R.drawable.ic_empty_star_badge, green, R.string.product_flag_recommended),
    TIP(R.drawable.ic_award, blue, R.string.product_flag_tip),
    CLEARANCE(R.drawable.ic_shopping_bag, redDark, R.string.product_flag_clearence),
    SALE(R.drawable.ic_percent, red, R.string.product_flag_sale),
    /**
     * Ordinals and values() follow declaration order, so reordering entries changes any
     * ordinal-based lookup.
     */
    EXPIRATION(R.drawable.ic_expiration, gray, R.string.product_flag_expiration)
}
