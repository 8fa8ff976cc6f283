/*
 * Provides custom thumb and track composables to pass into a Material 3 slider's slots. The thumb
 * ignores the slider state and draws a fixed 18 dp circle with a hand cursor on hover. The track
 * reads the SliderState, works out where the current value sits in the range, and fills that share
 * of a faded 10 dp bar with the primary color.
 */
package gg.galrazo.launchy.ui.screen.settings.component.tab

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.unit.dp
import gg.galrazo.launchy.ui.theme.LaunchyTheme

object RamSliderParts {
    internal val thumb: @Composable (SliderState) -> Unit = @Composable { _: SliderState ->
        Box(
            Modifier
                .size(18.dp)
                .pointerHoverIcon(PointerIcon.Hand)
                .background(
                    color = LaunchyTheme.colors.content,
                    shape = CircleShape
                )
        )
    }

    internal val track: @Composable (SliderState) -> Unit = @Composable { sliderState: SliderState ->
        // Position of the current value within the slider range, from 0 to 1
        val fraction = remember {
            // derivedStateOf recomputes as sliderState.value changes, so the fill follows
            // dragging; for a range of 1f..9f and a value of 5f, it gives (5 - 1) / (9 - 1) = 0.5.
            derivedStateOf {
                (sliderState.value - sliderState.valueRange.start) /
                    (sliderState.valueRange.endInclusive - sliderState.valueRange.start)
            }
        }

        Box(
            Modifier
                .fillMaxWidth()
                .height(10.dp)
                .background(
                    color = LaunchyTheme.colors.content.copy(alpha = 0.2f),
                    shape = CircleShape
                )
        ) {
            // This inner bar is drawn over the faded one, so a fraction of 0.5 colors the left
            // half. Its own CircleShape rounds the filled end.
            Box(
                Modifier
                    .fillMaxWidth(currentFraction(fraction))
                    .fillMaxHeight()
                    .background(
                        color = LaunchyTheme.colors.primary,
                        shape = CircleShape
                    )
            )
        }
    }

    /**
     * Reading the value here happens during composition, so the track recomposes whenever the
     * derived fraction changes.
     */
    private fun currentFraction(fraction: State<Float>): Float {
        return fraction.value
    }
}
