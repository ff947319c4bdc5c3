/*
 * Pairs a BaseMsg with an ApiError. As a data class, it compares equal when both fields match.
 */
package shared

data class ErrorWithMsg(val msg: BaseMsg, val error: ApiError)
