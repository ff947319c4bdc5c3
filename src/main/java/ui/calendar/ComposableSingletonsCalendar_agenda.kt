/*
 * Keeps two lazy-list item contents as top-level lambda values, so every use shares one instance
 * instead of allocating a new lambda.
 */
package ui.calendar

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Suppress("ktlint:standard:filename")
internal val lambda1: @Composable LazyItemScope.() -> Unit =
    {
        CalendarPlaceholder(null)
    }

/**
 * A fixed 80 dp blank item.
 */
@Suppress("ktlint:standard:filename")
internal val lambda2: @Composable LazyItemScope.() -> Unit =
    {
        Spacer(Modifier.height(80.dp))
    }
