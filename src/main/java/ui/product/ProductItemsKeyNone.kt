package ui.product

/** Default content type for every item: none. */
object ProductItemsKeyNone : Function1<Any?, Nothing?> {
    /**
     * Returns null for any input, so no item gets a content type.
     */
    override fun invoke(it: Any?): Nothing? = null
}
