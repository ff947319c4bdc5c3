/*
 * Three plain states naming a date picker target: from, to, or none.
 */
package ui.calendar

enum class PickerType {
    DATE_FROM,
    DATE_TO,
    NONE
}
