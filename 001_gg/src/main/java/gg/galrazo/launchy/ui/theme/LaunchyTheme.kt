/*
 * Exposes the current launcher typography, colors and shapes by reading their composition locals,
 * so each caller gets whatever the nearest enclosing provider set.
 */
package gg.galrazo.launchy.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

object LaunchyTheme {
    val typography: LauncherTypography
        @Composable get() = LocalLauncherTypography.current

    val colors: LauncherColors
        @Composable @ReadOnlyComposable get() = LocalLauncherColors.current

    val shapes: LauncherShapes
        @Composable @ReadOnlyComposable get() = LocalLauncherShapes.current
}
