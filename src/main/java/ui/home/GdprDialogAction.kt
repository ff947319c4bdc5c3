/*
 * Calls gdprDialog with a callback that runs one follow-up, checked in order: the notification
 * request, then the points info modal, else an in-app update check, which needs base.context to be
 * an Activity or the cast throws.
 */
package ui.home

import android.app.Activity

import core.PointsInfo
import core.gdprDialog
import core.savePointsInfoModalShown
import core.shouldShowPointsInfoModal
import core.wasNotificationRequestShown

import shared.Base
import shared.getPreferences
import shared.hasNotificationPermission

import ui.checkForInAppUpdate

class GdprDialogAction(
	private val base: Base,
	private val goToNotificationRequest: () -> Unit,
	private val pointsTransformingModal: () -> Unit,
) {
	fun show() = gdprDialog(base.context) {
		val preferences = getPreferences(base.context)
		when {
			// Taken only when the request was never shown and the permission is still missing.
			!preferences.wasNotificationRequestShown() && !base.context.hasNotificationPermission() -> {
				goToNotificationRequest()
			}
			shouldShowPointsInfoModal(preferences) == PointsInfo.ShouldShow -> {
				savePointsInfoModalShown(preferences)
				pointsTransformingModal()
			}
			else -> {
				(base.context as Activity).checkForInAppUpdate()
			}
		}
	}
}
