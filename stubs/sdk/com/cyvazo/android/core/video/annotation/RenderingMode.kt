// Stand-in for the session recording SDK's rendering mode.
package com.cyvazo.android.core.video.annotation

enum class RenderingMode { NATIVE }
