/*
 * Three states for whether points info is hidden, due or shown.
 */
package core

enum class PointsInfo {
        DontShow, ShouldShow, WasShown
}
