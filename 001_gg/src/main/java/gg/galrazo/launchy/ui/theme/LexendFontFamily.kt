/*
 * Builds the Lexend font family from four bundled font resources, one for each weight from Normal
 * to Bold.
 */
package gg.galrazo.launchy.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import gg.galrazo.launchy.ui.Lexend_Bold
import gg.galrazo.launchy.ui.Lexend_Medium
import gg.galrazo.launchy.ui.Lexend_Regular
import gg.galrazo.launchy.ui.Lexend_SemiBold
import gg.galrazo.launchy.ui.Res
import org.jetbrains.compose.resources.Font

/**
 * This is composable because resource Font loading is. Call it inside composition, for example
 * while building the theme's typography.
 */
@Composable
fun LexendFontFamily() = FontFamily(
    Font(Res.font.Lexend_Regular, FontWeight.Normal),
    Font(Res.font.Lexend_Medium, FontWeight.Medium),
    Font(Res.font.Lexend_SemiBold, FontWeight.SemiBold),
    Font(Res.font.Lexend_Bold, FontWeight.Bold),
)
