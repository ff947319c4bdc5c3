package shared

/**
 * Covariant in both types, so a Success or Failure fits wider Result types.
 */
sealed interface Result<out E, out V>
