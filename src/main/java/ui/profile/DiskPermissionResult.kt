/*
 * Reacts to the storage-permission result for an order invoice, either sending a download message
 * or raising the access-dialog flag.
 */
package ui.profile

import android.os.Build

import androidx.compose.runtime.MutableState

import app.send

import core.Order
import core.OrderMsg

import java.util.UUID

internal class DiskPermissionResult(
    private val order: Order,
    private val inboxId: UUID,
    private val showStorageAccessDialog: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        // From Android 10 the grant is ignored; older versions need it to download.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || granted) {
            send(OrderMsg.DownloadInvoice(order.orderNumber, inboxId))
        } else {
            showStorageAccessDialog.value = true
        }
    }
}
