package ui.product

/** Loading placeholder — non-clickable. */
private object LoadingNoopClick : Function0<Unit> {
    /**
     * Does nothing, so the loading placeholder reacts to no taps.
     */
    override fun invoke() {}
}
