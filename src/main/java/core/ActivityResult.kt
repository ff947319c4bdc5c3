package core

import android.content.Intent

/**
 * Object tracking the result values passed on activity results.
 */
data class ActivityResult(
    val requestCode: Int,
    val resultCode: Int,
    val intent: Intent?
)
