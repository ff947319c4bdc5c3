/*
 * Default error handler for events2; it shows Base's error dialog.
 */
package shared

class Events2ShowErrorHandler(private val base: Base) : (UiMsg.ShowError) -> Unit {

    override fun invoke(err: UiMsg.ShowError) {
        base.showErrorDialog(err.error)
    }
}
