/*
 * Like handler that does nothing with the like it receives.
 */
package ui.search

import core.Like

private object CategoriesLikeIgnored : (Like) -> Unit {
    override fun invoke(like: Like) {
    }
}
