/*
 * An Int callback that ignores its argument and does nothing.
 */
package ui.product

private object HtmlTextIntNoop : Function1<Int, Unit> {
    override fun invoke(url: Int) {}
}
