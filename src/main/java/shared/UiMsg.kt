/*
 * Messages a UI layer can receive: navigation, text or cart display, and API errors.
 */
package shared

import ui.Screen

sealed interface UiMsg {
    data class Navigate(val screen: Screen?) : UiMsg
    data class ShowText(val text: Text, val title: Text? = null) : UiMsg
    data class ShowCart(val info: CartChange) : UiMsg
    data class ShowError(val error: ApiError) : UiMsg
}
