/*
 * Wraps composable content in the launcher theme. It builds a typography set, then provides it
 * alongside colors and shapes through the composition locals that the LaunchyTheme object's
 * getters read. Colors and shapes are not built here; their current values are read and provided
 * again unchanged. Content must run inside this wrapper for typography reads to see this set.
 */
package gg.galrazo.launchy.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Shares its name with the LaunchyTheme object, so calls with a content lambda resolve here.
 */
@Composable
fun LaunchyTheme(content: @Composable () -> Unit) {
    // Typography is rebuilt on every recomposition; all styles use white Lexend text, scaling from
    // 12sp light to 20sp bold.
    val typography = LauncherTypography(
        light = TextStyle(
            color = Color.White,
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = LexendFontFamily(),
        ),

        regular = TextStyle(
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = LexendFontFamily(),
        ),

        lightMedium = TextStyle(
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = LexendFontFamily(),
        ),

        medium = TextStyle(
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = LexendFontFamily(),
        ),

        bold = TextStyle(
            color = Color.White,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = LexendFontFamily(),
        ),
    )

    // Colors and shapes come from the enclosing value, either an outer provider or the local's
    // default, so a nested theme keeps any outer override.
    CompositionLocalProvider(
        LocalLauncherColors provides LaunchyTheme.colors,
        LocalLauncherTypography provides typography,
        LocalLauncherShapes provides LaunchyTheme.shapes,
    ) {
        content()
    }
}
