// Stand-in for play-services-wallet's AutoResolveHelper (only its error result code).
package com.google.android.gms.wallet

object AutoResolveHelper {
    const val RESULT_ERROR = 1
}
