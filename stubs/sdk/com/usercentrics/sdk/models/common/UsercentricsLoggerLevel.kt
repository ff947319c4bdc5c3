// Stand-in for the Usercentrics logger level.
package com.usercentrics.sdk.models.common

enum class UsercentricsLoggerLevel { NONE }
