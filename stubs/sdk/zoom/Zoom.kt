// Stand-in for the `zoom` lens library (not served by any registry here): only the members the app
// calls, written from its callers.
package zoom

interface Setter<A, B> {
    val set: (A, B) -> A
}

/** Focus on a part of A that is always there. */
class Lens<A, B>(val get: (A) -> B, override val set: (A, B) -> A) : Setter<A, B>

/** Focus on a part of A that may be missing; get gives null then. */
class Optional<A, B>(val get: (A) -> B?, override val set: (A, B) -> A) : Setter<A, B>

/** The value under key in the focused map; setting it puts the key. */
fun <A, K, V> Lens<A, Map<K, V>>.at(key: K): Optional<A, V> =
    Optional({ get(it)[key] }, { a, v -> set(a, get(a) + (key to v)) })

/** Applies f to the focused value if it is there; otherwise returns a unchanged. */
fun <A, B> Optional<A, B>.modify(a: A, f: B.() -> B): A = get(a)?.let { set(a, it.f()) } ?: a

operator fun <A, B> Setter<A, B>.rem(value: B): (A) -> A = { set(it, value) }
