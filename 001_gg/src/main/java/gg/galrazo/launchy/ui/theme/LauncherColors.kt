package gg.galrazo.launchy.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import gg.galrazo.launchy.ui.theme.resource.StringResource

/**
 * The launcher's palette; primary and secondary come from the primary_color and secondary_color
 * strings ("#RRGGBB").
 */
@Immutable
data class LauncherColors(
    val content: Color = Color.White,
    val primary: Color,
    val secondary: Color,
    val background: Color = Color(0xFF101014),
    val red: Color = Color(0xFFD83A3A),
    val green: Color = Color(0xFF2E9E5B),
    val blue: Color = Color(0xFF2F6FD6),
    val orange: Color = Color(0xFFD9822B),
)

/**
 * OR-ing with 0xFF000000 forces full opacity, so "#2F6FD6" becomes 0xFF2F6FD6; text that isn't hex
 * throws NumberFormatException.
 */
fun parseColor(hex: String) = Color(0xFF000000 or hex.trim().removePrefix("#").toLong(16))

/**
 * Read first inside composition, after the string resources are cached.
 */
val LocalLauncherColors = staticCompositionLocalOf {
    LauncherColors(
        primary = parseColor(StringResource.primaryColor),
        secondary = parseColor(StringResource.secondaryColor),
    )
}
