/*
 * Builds a new Input of type Code for the coupon field.
 */
package ui.cart

import ui.common.Input
import ui.common.InputType

internal fun CouponCodeInput(): Input {
    return Input(type = InputType.Code)
}
