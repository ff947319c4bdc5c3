/*
 * Stateless singleton implementing Worker, declaring no members of its own.
 */
package shared

internal object RealWorker : Worker
