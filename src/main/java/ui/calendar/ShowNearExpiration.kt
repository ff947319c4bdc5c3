/*
 * Calls show on the given modal sheet state; because this is a suspend call,
 * OpenNearExpirationAction launches it through base.
 */
package ui.calendar

import ui.common.ModalSheetState

internal suspend fun showNearExpiration(nearExpiration: ModalSheetState) {
    nearExpiration.show()
}
