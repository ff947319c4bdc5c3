/*
 * Runs the in-app update check on the base context cast to Activity.
 */
package ui.home

import android.app.Activity

import shared.Base

import ui.checkForInAppUpdate

class PointsTransformingAction(
    private val base: Base,
) : () -> Unit {
    override fun invoke() = (base.context as Activity).checkForInAppUpdate()
}
