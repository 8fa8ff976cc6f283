/*
 * Draws a pill-shaped on/off toggle that is green when value is true and red when false. The
 * caller owns the state: a click only reports the inverted value through onValueChanged, so the
 * switch moves only once the caller passes the new value back. Both the track color and the knob
 * position animate over 300 ms, and the knob moves by animating the box's content alignment.
 */
package gg.galrazo.launchy.ui.screen.settings.component

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.unit.dp

import gg.galrazo.launchy.ui.theme.LaunchyTheme

@Composable
fun OptionSwitch(
    value: Boolean,
    onValueChanged: (Boolean) -> Unit
) {
    val backgroundColor by animateColorAsState(
        targetValue = if (value) LaunchyTheme.colors.green else LaunchyTheme.colors.red,
        animationSpec = tween(durationMillis = 300)
    )
    // CenterStart has horizontal bias -1 and CenterEnd +1, so halfway through the animation the
    // knob sits at bias 0, centered in the track.
    val alignment by animateAlignmentAsState(
        targetValue = if (value) Alignment.CenterEnd else Alignment.CenterStart,
        animationSpec = tween(durationMillis = 300)
    )

    // Clip comes before clickable so the click ripple stays inside the track shape; the 24 dp knob
    // travels 22 dp across the 46 dp track.
    Box(
        modifier = Modifier
            .width(46.dp)
            .height(24.dp)
            .background(
                color = backgroundColor,
                shape = LaunchyTheme.shapes.component
            )
            .clip(LaunchyTheme.shapes.component)
            .pointerHoverIcon(PointerIcon.Hand)
            .clickable { onValueChanged(!value) },
        contentAlignment = alignment
    ) {
        // The 4 dp padding inside the 24 dp size leaves a 16 dp white circle.
        Box(
            modifier = Modifier
                .size(24.dp)
                .padding(4.dp)
                .background(
                    color = Color.White,
                    shape = CircleShape
                )
        )
    }
}

// Animates the horizontal and vertical bias of the target BiasAlignment separately.
@Composable
private fun animateAlignmentAsState(
    targetValue: Alignment,
    animationSpec: AnimationSpec<Float>
): State<Alignment> {
    // Only BiasAlignment values are accepted; any other Alignment makes this cast throw.
    val bias = targetValue as BiasAlignment

    val horizontalBias by animateFloatAsState(
        targetValue = bias.horizontalBias,
        animationSpec = animationSpec
    )
    val verticalBias by animateFloatAsState(
        targetValue = bias.verticalBias,
        animationSpec = animationSpec
    )

    // Reading both animated floats here yields a new alignment whenever either bias changes.
    return derivedStateOf {
        BiasAlignment(horizontalBias, verticalBias)
    }
}
