/*
 * Draws the launcher's themed button. ThemeButton picks a base color from its style, and onHover's
 * enter and exit callbacks set a local flag that shifts that color 15% toward white. Clicks go to
 * bounceClick. The content row holds an optional icon and optional text, with the icon placed
 * before or after the text.
 */
package gg.galrazo.launchy.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import gg.galrazo.launchy.ui.component.extension.bounceClick
import gg.galrazo.launchy.ui.component.extension.onHover
import gg.galrazo.launchy.ui.theme.LaunchyTheme
import org.jetbrains.compose.resources.DrawableResource

/**
 * A themed button with a text, an icon or both; isIconAfterText puts the icon after the text (as
 * in "Connexion avec" and the Microsoft logo). The background lightens while hovered.
 */
@Composable
fun ThemeButton(
    style: ButtonStyle,
    text: String? = null,
    icon: DrawableResource? = null,
    isIconAfterText: Boolean = false,
    iconSize: Dp = 18.dp,
    padding: Dp = 0.dp,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // Each button remembers its own flag, so hovering one button does not lighten another.
    var isHovered by remember { mutableStateOf(false) }
    // Each style maps to one base color. Icon uses the content color at 5% alpha, so whatever lies
    // behind shows through.
    val background = when (style) {
        ButtonStyle.Primary -> LaunchyTheme.colors.primary
        ButtonStyle.Secondary -> LaunchyTheme.colors.secondary
        ButtonStyle.Black -> Color.Black
        ButtonStyle.Icon -> LaunchyTheme.colors.content.copy(alpha = 0.05f)
    }
    // The icon is kept as a lambda so the same content can go on either side of the text. With no
    // icon it emits nothing.
    val iconView = @Composable {
        icon?.let { ResourceIcon(it, iconSize, tint = LaunchyTheme.colors.content) }
    }

    // Order matters in this chain. The caller's modifier comes first, so a caller size such as
    // 54.dp constrains the 55dp height that follows. Padding comes last, so it insets the content
    // inside the background and click area. On hover, lerp moves each channel 15% of the way to
    // white, so Black becomes 0.15 grey.
    Box(
        modifier = modifier
            .height(55.dp)
            .background(if (isHovered) lerp(background, Color.White, 0.15f) else background, LaunchyTheme.shapes.component)
            .pointerHoverIcon(PointerIcon.Hand)
            .onHover(onEnter = { isHovered = true }, onExit = { isHovered = false })
            .bounceClick(onClick = onClick)
            .padding(padding),
        contentAlignment = Alignment.Center
    ) {
        // Only one of the two iconView calls runs, chosen by isIconAfterText, and the 10dp gap
        // falls between the children that are present.
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
            if (!isIconAfterText) iconView()
            text?.let { Text(it, color = LaunchyTheme.colors.content, style = LaunchyTheme.typography.medium) }
            if (isIconAfterText) iconView()
        }
    }
}
