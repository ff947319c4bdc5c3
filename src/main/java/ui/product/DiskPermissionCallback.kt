/*
 * Handles a storage permission result: it either sends a leaflet download message or sets the flag
 * that raises the storage access dialog.
 */
package ui.product

import android.os.Build

import androidx.compose.runtime.MutableState

import app.send

import core.ProductDetail
import core.ProductId
import core.ProductMsg

import java.util.UUID

class DiskPermissionCallback(
    private val detail: ProductDetail,
    private val showStorageAccessDialog: MutableState<Boolean>,
    private val id: ProductId,
    private val inbox: UUID,
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        // On API 29 or later the grant result is ignored. Without a leaflet URL, nothing is sent.
        if (Build.VERSION.SDK_INT >= 29 || it) {
            detail.leafletUrl?.let {
                send(ProductMsg.DownloadLeaflet(it, detail.base.name, id, inbox))
            }
        } else {
            showStorageAccessDialog.value = true
        }
    }
}
