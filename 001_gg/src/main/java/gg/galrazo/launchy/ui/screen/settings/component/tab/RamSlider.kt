package gg.galrazo.launchy.ui.screen.settings.component.tab

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Slider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * ram belongs to the caller, which reads it back; the slider writes to it on every drag change.
 */
internal class RamSlider(
    private val ram: MutableState<Float>
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Seven steps give nine stops across 4..12, one per whole gigabyte (4.0, 5.0 … 12.0), so
        // ram.value lands on whole numbers when dragged.
        Slider(
            ram.value, { ram.value = it }, Modifier.fillMaxWidth().height(10.dp),
            steps = 7,
            thumb = RamSliderParts.thumb,
            track = RamSliderParts.track,
            valueRange = 4f..12f
        )
    }

}
