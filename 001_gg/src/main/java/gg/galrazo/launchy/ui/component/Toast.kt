/*
 * Shows up to three stacked, right-aligned notifications that slide in, stay for four seconds and
 * slide out. makeToast appends a message and level to a shared module-level state list, and
 * ToastContainer reads that list and composes one Toast per entry, so adding an entry recomposes
 * the container. Each Toast runs its own timer and animation. Once its exit has finished, it
 * removes the head of the list, which frees a slot for the next makeToast call.
 */
package gg.galrazo.launchy.ui.component

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import gg.galrazo.launchy.ui.Res
import gg.galrazo.launchy.ui.error_icon
import gg.galrazo.launchy.ui.information_icon
import gg.galrazo.launchy.ui.success_icon
import gg.galrazo.launchy.ui.theme.LaunchyTheme

import kotlinx.coroutines.delay

/**
 * Snapshot state list that makeToast writes and ToastContainer reads, with the oldest entry first.
 * Removing the head therefore removes the earliest-added toast.
 */
private val toastsToShow = mutableStateListOf<Pair<String, ToastLevel>>()

@Composable
fun ToastContainer(
    modifier: Modifier = Modifier
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.End, modifier = modifier) {
        // take(3) matches the cap in makeToast, so every queued toast is on screen at once. The key
        // keeps each toast's state with its own message when the one before it leaves.
        for((message, level) in toastsToShow.take(3)) {
            key(message, level) { Toast(level, message) }
        }
    }
}

/**
 * Requests are dropped silently once three toasts are queued. For example, a fourth call while
 * three are showing adds nothing and is not retried later.
 */
fun makeToast(level: ToastLevel, message: String) {
    if(toastsToShow.size < 3) toastsToShow.add(message to level)
}

@Composable
private fun Toast(level: ToastLevel, message: String) {
    // The level picks both the background color here and the icon below.
    val backgroundColor = when(level) {
        ToastLevel.Information -> LaunchyTheme.colors.blue
        ToastLevel.Error -> LaunchyTheme.colors.red
        ToastLevel.Success -> LaunchyTheme.colors.green
    }
    val icon = when(level) {
        ToastLevel.Information -> Res.drawable.information_icon
        ToastLevel.Error -> Res.drawable.error_icon
        ToastLevel.Success -> Res.drawable.success_icon
    }

    // Starting at false with a target of true makes AnimatedVisibility play the enter animation on
    // first composition. remember keeps this same state object across recompositions.
    val toastState = remember { MutableTransitionState(false).apply { targetState = true } }
    // Once the exit animation has finished, drop the oldest toast from the queue
    if(toastState.isIdle && !toastState.currentState) toastsToShow.removeFirstOrNull()
    // Keyed on the remembered state, so the 4000 ms timer starts once per toast. Setting the
    // target to false then starts the exit animation, whose end is caught by the check above on a
    // later recomposition.
    LaunchedEffect(toastState) {
        delay(4000)
        toastState.targetState = false
    }
    // The lambda `{ it }` offsets the toast by its full width, so it enters from the right edge
    // and leaves toward it.
    AnimatedVisibility(visibleState = toastState, enter = fadeIn() + slideInHorizontally { it }, exit = fadeOut() + slideOutHorizontally { it }) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .height(58.dp)
                .background(backgroundColor, LaunchyTheme.shapes.component)
        ) {
            // These 1 dp spacers, plus the 12 dp arrangement spacing, leave about 13 dp of padding
            // at each end of the row.
            Spacer(Modifier.width(1.dp))
            Box(
                modifier = Modifier
                    .size(38.dp)
                    .background(Color.White.copy(alpha = 0.5f), LaunchyTheme.shapes.component),
                contentAlignment = Alignment.TopStart
            ) {
                ResourceIcon(icon, 22.dp, Modifier.align(Alignment.Center))
            }
            // maxLines = 1 keeps the text inside the fixed 58 dp height, so longer messages are
            // cut off.
            Text(message, color = Color.White, maxLines = 1, style = LaunchyTheme.typography.medium)
            Spacer(Modifier.width(1.dp))
        }
    }
}
