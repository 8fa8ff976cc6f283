/*
 * Wraps a modifier so it grows to 1.02 scale while a remembered button state reads Pressed and
 * animates back to 1 otherwise. The state holder is handed to a pointer-input handler built from
 * it.
 */
package gg.galrazo.launchy.ui.component.extension

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.input.pointer.pointerInput
import gg.galrazo.launchy.ui.component.ButtonState

internal object ModifierExtensionsBounceClickClosure {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Starts Idle and is remembered, so the value survives recomposition.
        val buttonStateDelegate = remember { mutableStateOf(ButtonState.Idle) }
        // Pressed gives a target of 1.02f and any other state gives 1f; the change is animated
        // rather than applied at once.
        val scale by animateFloatAsState(if (buttonStateDelegate.value == ButtonState.Pressed) 1.02f else 1f)
        // The clickable has no indication and an empty onClick, so it shows no ripple. The
        // pointerInput key is the current state value, so the gesture block restarts each time
        // that value changes.
        return modifier
            .scale(scale)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = {}
            )
            .pointerInput(
                buttonStateDelegate.value,
                remember { ModifierExtensionsBounceClickClosure1x3x1(buttonStateDelegate) }
            )
    }
}
