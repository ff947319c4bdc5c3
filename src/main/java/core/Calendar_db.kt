package core

import java.time.LocalDateTime

import shared.toDateTime

/**
 * True only when the reminder date, startTime plus amount days, weeks or months, is strictly
 * before now. plusMonths clamps to month end, so Jan 31 plus 1 becomes Feb 28 or 29.
 */
fun RemainingPackageNotification.outgoingPackageIsNear(): Boolean {
    val reminderDate = when (type) {
        RemainingDelayType.DAY -> startTime.toDateTime().plusDays(amount)
        RemainingDelayType.WEEK -> startTime.toDateTime().plusWeeks(amount)
        RemainingDelayType.MONTH -> startTime.toDateTime().plusMonths(amount)
    }
    return reminderDate.isBefore(LocalDateTime.now())
}
