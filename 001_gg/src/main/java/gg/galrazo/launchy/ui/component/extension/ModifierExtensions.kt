/*
 * Gives any composable a press effect: while a pointer is down it shrinks and fades, then animates
 * back on release. A remembered ButtonState sets the targets of two animateFloatAsState values,
 * which graphicsLayer reads when drawing. The pointerInput handler switches that state between
 * Idle and Pressed. One MutableInteractionSource is shared by hoverable and clickable, and
 * clickable runs onClick with no indication.
 */
package gg.galrazo.launchy.ui.component.extension

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput

import gg.galrazo.launchy.ui.component.ButtonState

/**
 * With the defaults, a 200 dp wide element draws at 190 dp and 85% alpha, reaching both over 100
 * ms. graphicsLayer changes only drawing, so the layout size stays the same.
 */
internal fun Modifier.bounceClick(
    scaleDown: Float = 0.95F,
    scaleTween: AnimationSpec<Float> = tween(durationMillis = 100, easing = FastOutLinearInEasing),
    opacity: Float = 0.85F,
    opacityTween: AnimationSpec<Float> = tween(durationMillis = 100, easing = FastOutLinearInEasing),
    onClick: () -> Unit = {}
) = composed {
    // Remembered inside composed, so each element using this modifier keeps its own press state.
    var buttonState by remember { mutableStateOf(ButtonState.Idle) }
    val interactionSource = remember { MutableInteractionSource() }
    // Only Pressed moves the target to scaleDown; the other states animate back to 1.
    val animatedScaleValue by animateFloatAsState(
        targetValue = when (buttonState) {
            ButtonState.Pressed -> scaleDown
            ButtonState.Disabled -> 1F
            ButtonState.Idle -> 1F
        },
        animationSpec = scaleTween
    )
    val animatedOpacityValue by animateFloatAsState(
        targetValue = when (buttonState) {
            ButtonState.Pressed -> opacity
            ButtonState.Disabled -> 1F
            ButtonState.Idle -> 1F
        },
        animationSpec = opacityTween
    )

    this then (Modifier
        .graphicsLayer {
            alpha = animatedOpacityValue
            scaleX = animatedScaleValue
            scaleY = animatedScaleValue
        }
        .pointerInput(buttonState) {
            // While pressed, wait for the release; otherwise wait for the next press. Keyed on the
            // state, so the handler starts again after each press and each release.
            awaitPointerEventScope {
                if (buttonState == ButtonState.Pressed) {
                    waitForUpOrCancellation()
                    // A cancelled gesture also returns to Idle, since the result of
                    // waitForUpOrCancellation is not checked.
                    buttonState = ButtonState.Idle
                } else {
                    // requireUnconsumed = false still counts the press when another handler has
                    // already consumed the down event.
                    awaitFirstDown(requireUnconsumed = false)
                    buttonState = ButtonState.Pressed
                }
            }
        }
        .hoverable(interactionSource)
        .clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = onClick,
            enabled = buttonState != ButtonState.Disabled
        ))
}
