/*
 * Empty function for places that need a callback that does nothing.
 */
package ui.profile

internal fun PointsTransformingModalNoop() {

}
