package shared

/**
 * Covariant in both types, so a Success or Failure fits wider Result types.
 */
sealed interface Result<out E, out V>

val <V> Result<*, V>.successOrNull: V? get() = (this as? Success<V>)?.value

fun <E, A, B> Result<E, A>.map(f: (A) -> B): Result<E, B> = when (this) {
    is Failure -> this
    is Success -> Success(f(value))
}

fun <E, A, B> Result<E, A>.flatMap(f: (A) -> Result<E, B>): Result<E, B> = when (this) {
    is Failure -> this
    is Success -> f(value)
}

/** Runs f with this result and hands the result on unchanged. */
inline fun <E, V> Result<E, V>.action(f: (Result<E, V>) -> Unit): Result<E, V> = also(f)
