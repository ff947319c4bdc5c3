/*
 * Holds a coupon's discount, code, validity texts, name and optional images.
 */
package core

import shared.Text

data class Coupon(val id: String, val percentage: String, val code: String, val multiaction: Boolean, val validity: Text, val detailValidity: Text, val name: String, val image1: String?, val image2: String?)
