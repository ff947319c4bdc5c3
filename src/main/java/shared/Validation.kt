package shared

/**
 * isSuccess is the only mutable field; filter and runActions stay fixed.
 */
class Validation(
    var isSuccess: Boolean = true,
    val filter : String,
    val runActions : Boolean
)
