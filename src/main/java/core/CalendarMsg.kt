/*
 * Calendar product searches by name or by code; a code search also carries the screen that should
 * navigate.
 */
package core

import java.util.UUID
import shared.BaseMsg

sealed interface CalendarMsg: BaseMsg {
    data class SearchProductName(val query: String): CalendarMsg
    data class SearchProductCode(val code: String, val screen: UUID): CalendarMsg
}
