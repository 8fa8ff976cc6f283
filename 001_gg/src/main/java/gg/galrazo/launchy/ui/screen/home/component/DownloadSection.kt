/*
 * Renders a download progress block from a HomeModel: a label row with the current step name,
 * whole percent and downloaded/total sizes, above a fixed 380 by 16 dp bar. One progress value
 * drives both the bar's fill and the width of a translucent indeterminate bar stacked over it.
 * formatSize turns byte counts into whole-unit strings for the label.
 */
package gg.galrazo.launchy.ui.screen.home.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import gg.galrazo.launchy.ui.screen.home.HomeModel
import gg.galrazo.launchy.ui.theme.LaunchyTheme

@Composable
fun DownloadContainer(homeModel: HomeModel) {

    val containerWidth = 380.dp
    val containerHeight = 16.dp

    // Float division, so a download that has not started (0 of 0 bytes) yields NaN rather than
    // throwing.
    val progressRatio = homeModel.downloadedBytes.toFloat() / homeModel.totalBytes
    // NaN becomes 0 so the bar, the overlay width and the label all show 0% instead of an invalid
    // value.
    val progress = if (progressRatio.isNaN()) 0f else progressRatio
    // toInt truncates: a ratio of 0.756 gives 75, so the label and overlay never run ahead of the
    // real progress.
    val percent = (progress * 100).toInt()

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {

            Text(
                text = homeModel.updateStep.stepName + " - " + percent + "%",
                color = LaunchyTheme.colors.content,
                style = LaunchyTheme.typography.lightMedium
            )

            Text(
                text = formatSize(homeModel.downloadedBytes) + "/" + formatSize(homeModel.totalBytes),
                color = LaunchyTheme.colors.content,
                style = LaunchyTheme.typography.lightMedium.copy(fontWeight = FontWeight.Normal)
            )
        }

        // TopStart stacks the overlay on the left edge of the bar, so its scaled width lines up
        // with the filled part.
        Box(contentAlignment = Alignment.TopStart) {

            LinearProgressIndicator(
                progress = progress,
                modifier = Modifier
                    .clip(LaunchyTheme.shapes.component)
                    .size(
                        width = containerWidth,
                        height = containerHeight
                    ),
                color = LaunchyTheme.colors.primary,
                backgroundColor = LaunchyTheme.colors.secondary
            )

            // Animated overlay covering only the completed part of the bar
            LinearProgressIndicator(
                modifier = Modifier
                    .clip(LaunchyTheme.shapes.component)
                    .width(width = (containerWidth * percent) / 100)
                    .height(height = containerHeight),
                color = Color.White.copy(alpha = 0.1f),
                backgroundColor = Color.White.copy(alpha = 0.1f)
            )
        }
    }
}

/**
 * Each division is integer division, so values truncate and the largest unit reaching 1 wins:
 * 1572864 bytes gives kb 1536, mb 1, gb 0, so "1Mo". Anything under 1024 bytes prints "0Ko".
 */
private fun formatSize(bytes: Long): String {

    val kb = bytes / 1024
    val mb = kb / 1024
    val gb = mb / 1024

    return when {
        gb >= 1 -> "${gb}Go"
        mb >= 1 -> "${mb}Mo"
        else -> "${kb}Ko"
    }
}
