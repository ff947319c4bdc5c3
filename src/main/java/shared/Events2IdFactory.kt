/*
 * Supplies a random UUID as events2's saveable inbox id.
 */
package shared

import java.util.UUID

object Events2IdFactory : () -> UUID {

    override fun invoke(): UUID = UUID.randomUUID()
}
