/*
 * Navigates to password change, passing the inbox UUID fixed at construction.
 */
package ui.profile

import java.util.UUID

internal class OpenPasswordChange(
    private val goToPasswordChange: (UUID) -> Unit,
    private val inbox: UUID
) : () -> Unit {
    override fun invoke() = goToPasswordChange(inbox)
}
