package gg.galrazo.launchy.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle

/**
 * The text styles the screens read, from the lightest to the boldest; LaunchyTheme provides them.
 */
@Immutable
data class LauncherTypography(
    val light: TextStyle,
    val regular: TextStyle,
    val lightMedium: TextStyle,
    val medium: TextStyle,
    val bold: TextStyle,
)

/**
 * There is no default: a read outside LaunchyTheme fails at once with this message instead of
 * drawing unstyled text.
 */
val LocalLauncherTypography = staticCompositionLocalOf<LauncherTypography> {
    error("No LauncherTypography provided: wrap the content in LaunchyTheme")
}
