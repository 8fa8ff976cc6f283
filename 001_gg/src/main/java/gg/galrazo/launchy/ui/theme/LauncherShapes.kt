/*
 * Groups the three corner shapes the launcher theme hands to its components.
 */
package gg.galrazo.launchy.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Shape

@Immutable
data class LauncherShapes(
    val component: Shape,
    val window: Shape,
    val news: Shape
)
