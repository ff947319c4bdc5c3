package ui.product

/** Loading placeholder — non-clickable. */
private object LoadingNoopNestedClick : Function0<Unit> {
    /**
     * Ignores every tap; it behaves the same as LoadingNoopClick.
     */
    override fun invoke() {}
}
