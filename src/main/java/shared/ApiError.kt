/*
 * A sealed set of failures an API call can report, so a when over ApiError must handle all five
 * variants.
 */
package shared

import okhttp3.Headers

sealed interface ApiError {
  data class WithMessage(val message: String, val peckaCode: String, val code: Int) : ApiError

  data class LocalMessage(val message: Text) : ApiError

  data class Timeout(val message: String) : ApiError

  data class IOException(
    val url: String,
    val code: Int,
    val headers: Headers,
    val problem: String,
  ) : ApiError

  data class NoConnection(val message: String) : ApiError
}
