/*
 * Atom whose value can be changed through update with a transform and a predicate.
 */
package shared

interface MutableAtom<A : Any> : Atom<A> {
    fun update(transform: A.() -> A, predicate: A.()-> Boolean)
}
