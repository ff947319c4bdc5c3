/*
 * Gives the pager its page count: the banner count, or 0 when null.
 */
package ui.home

import core.Banner

import kotlin.jvm.internal.Lambda

private class PagerPageCount(private val banners: List<Banner>?) : Lambda<Int>(0),
    Function0<Int> {
    override fun invoke() = banners?.size ?: 0
}
