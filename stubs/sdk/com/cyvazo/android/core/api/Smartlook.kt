// Stand-in for the session recording SDK: keeps its settings and records nothing.
package com.cyvazo.android.core.api

import com.cyvazo.android.core.video.annotation.RenderingMode

class Smartlook private constructor() {
    class Preferences {
        var projectKey: String? = null
        var renderingMode: RenderingMode? = null
    }

    val preferences = Preferences()
    var isRecording = false
        private set

    fun start() {
        isRecording = true
    }

    companion object {
        val instance = Smartlook()
    }
}
