/*
 * Defines the launcher shapes composition local with rounded-corner defaults.
 */
package gg.galrazo.launchy.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.dp

/**
 * Static local: providing a new value recomposes the whole subtree below it, and readers with no
 * provider above them get these defaults.
 */
val LocalLauncherShapes =
    staticCompositionLocalOf {
        LauncherShapes(
            component = RoundedCornerShape(16.dp),
            window = RoundedCornerShape(22.dp),
            news = RoundedCornerShape(16.dp)
        )
    }
