/*
 * Marker type for cart actions that only requires them to be Parcelable.
 */
package core

import android.os.Parcelable

interface CartAction : Parcelable
