/*
 * Delay units, each paired with an int value from 0 to 2.
 */
package core

enum class RemainingDelayType(val value: Int) {
    DAY(0), WEEK(1), MONTH(2),
}
