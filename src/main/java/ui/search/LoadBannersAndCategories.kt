package ui.search

import app.send
import core.HomeMsg

// Requests the home banners and categories.
object LoadBannersAndCategories : () -> Unit {
    /**
     * Stateless object, so one shared instance serves as the callback.
     */
    override fun invoke() {
        send(HomeMsg.GetBannersAndCategories)
    }
}
