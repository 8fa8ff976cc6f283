package gg.galrazo.launchy.ui.component.extension

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.scale
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.onPointerEvent

/**
 * Calls onEnter when the pointer comes over the element and onExit when it leaves.
 */
@OptIn(ExperimentalComposeUiApi::class)
fun Modifier.onHover(onEnter: () -> Unit, onExit: () -> Unit) = this
    .onPointerEvent(PointerEventType.Enter) { onEnter() }
    .onPointerEvent(PointerEventType.Exit) { onExit() }

/**
 * Grows the element to the given scale while the pointer is over it.
 */
fun Modifier.scaleOnHover(scale: Float) = composed {
    var isHovered by remember { mutableStateOf(false) }
    // Eases between 1 and scale instead of jumping; for example, 1.05 grows the element by 5%
    // while hovered.
    val animatedScale by animateFloatAsState(if (isHovered) scale else 1f)
    // scale changes only drawing, not layout size, so neighbouring elements don't move when this
    // one grows.
    onHover(onEnter = { isHovered = true }, onExit = { isHovered = false }).scale(animatedScale)
}
