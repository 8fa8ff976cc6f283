/*
 * Draws a drawable resource as an icon of fixed size, with optional click handling and hover
 * feedback. When onClick is given, the caller's modifier gets a hand cursor, hover tracking that
 * swaps the tint for colorOnHover, a 1.1 scale on hover and a click handler with no ripple
 * indication.
 */
package gg.galrazo.launchy.ui.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import gg.galrazo.launchy.ui.component.extension.onHover
import gg.galrazo.launchy.ui.component.extension.scaleOnHover
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

/**
 * The default interactionSource is remembered per call site, so a caller can pass its own to
 * observe the press interactions that clickable emits.
 */
@Composable
fun ResourceIcon(
    resource: DrawableResource,
    size: Dp = 18.dp,
    modifier: Modifier = Modifier,
    tint: Color = Color.Unspecified,
    colorOnHover: Color = Color.Unspecified,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    onClick: (() -> Unit)? = null
) {
    // Remembered local state set by the enter and exit callbacks; each change recomposes the icon
    // with the other color.
    var isHovered by remember { mutableStateOf(false) }
    // Non-clickable icons never flip isHovered, so they always use tint and colorOnHover is
    // ignored.
    val currentColor = if (isHovered) colorOnHover else tint
    // Hover feedback and the click handler are only attached when the icon is clickable
    val iconModifier = if (onClick != null)
        modifier
            .size(size)
            .pointerHoverIcon(PointerIcon.Hand)
            .onHover(onEnter = { isHovered = true }, onExit = { isHovered = false })
            .scaleOnHover(1.1f)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick,
            )
    else modifier.size(size)
    // Every icon gets the same content description, "Icon". With Color.Unspecified as the tint,
    // the painter's own colors are drawn unchanged.
    Icon(painterResource(resource), "Icon", iconModifier, currentColor)
}
