package shared

/**
 * isSuccess is the only mutable field; filter and runActions stay fixed.
 */
class Validation(
    var isSuccess: Boolean = true,
    val filter : String?,
    val runActions : Boolean
)

/**
 * Runs a check on every field; the result fails when the check does.
 */
fun validate(check: () -> Boolean) = Validation(isSuccess = check(), filter = null, runActions = true)
