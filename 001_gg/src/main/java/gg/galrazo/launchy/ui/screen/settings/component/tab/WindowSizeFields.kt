/*
 * Shows a window width and height, each held in a caller-supplied MutableState<Int>, as two
 * fixed-size text fields with an "X" between them. The class is itself a composable lambda, so
 * callers invoke an instance inside composition, and both fields re-read their states on every
 * recomposition.
 */
package gg.galrazo.launchy.ui.screen.settings.component.tab

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import gg.galrazo.launchy.ui.component.ThemeTextField
import gg.galrazo.launchy.ui.theme.LaunchyTheme

/**
 * The caller owns both states, and this class only reads them.
 */
internal class WindowSizeFields(
    private val windowWidth: MutableState<Int>,
    private val windowHeight: MutableState<Int>
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The spacedBy gap and centred alignment keep the "X" separator level with both 56dp-tall
        // fields.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            // The width Int is shown as its decimal text, so 1920 appears as "1920".
            ThemeTextField(
                value = windowWidth.value.toString(),
                onValueChange = {},
                modifier = Modifier.size(78.dp, 56.dp)
            )
            Text(
                text = "X",
                style = LaunchyTheme.typography.lightMedium,
                color = LaunchyTheme.colors.content
            )
            // This field is the same 78 by 56 dp as the width field, so the row stays symmetric
            // around the separator.
            ThemeTextField(
                value = windowHeight.value.toString(),
                onValueChange = {},
                modifier = Modifier.size(78.dp, 56.dp)
            )
        }
    }

}
