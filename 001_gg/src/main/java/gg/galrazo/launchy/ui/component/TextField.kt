/*
 * Wraps Material's OutlinedTextField in a single-line field styled from LaunchyTheme.
 * themeFieldColors supplies the default palette. ThemeTextField takes its icons as drawable
 * resources and tints each one by asking that same colors object for the icon color under the
 * current enabled, error and interaction state. The field holds no text state of its own: the
 * caller keeps value and must write back what onValueChange reports, or typed text does not
 * appear.
 */
package gg.galrazo.launchy.ui.component

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.Text
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation
import gg.galrazo.launchy.ui.theme.LaunchyTheme
import org.jetbrains.compose.resources.DrawableResource

/**
 * Reads LaunchyTheme.colors, so it must run in composition; here it only serves as
 * ThemeTextField's default colors argument. The unfocused border is primary at alpha 0.95 (copy's
 * first parameter), a disabled field shows no border at all, and the border, icons, label and
 * cursor all turn red on error.
 */
@Composable
private fun themeFieldColors(): TextFieldColors {
    return TextFieldDefaults.outlinedTextFieldColors(
        textColor = LaunchyTheme.colors.content,

        focusedBorderColor = LaunchyTheme.colors.primary,
        unfocusedBorderColor = LaunchyTheme.colors.primary.copy(0.95f),
        errorBorderColor = LaunchyTheme.colors.red,
        disabledBorderColor = Color.Transparent,

        leadingIconColor = LaunchyTheme.colors.primary,
        trailingIconColor = LaunchyTheme.colors.primary,
        errorTrailingIconColor = LaunchyTheme.colors.red,
        errorLeadingIconColor = LaunchyTheme.colors.red,

        focusedLabelColor = LaunchyTheme.colors.primary,
        unfocusedLabelColor = LaunchyTheme.colors.content,
        errorLabelColor = LaunchyTheme.colors.red,

        cursorColor = LaunchyTheme.colors.primary,
        errorCursorColor = LaunchyTheme.colors.red,
    )
}

/**
 * The default interaction source is remembered so it outlives recomposition. That one instance
 * goes both to OutlinedTextField and to the icon color lookups, so icon tint follows the same
 * focus state as the border. A caller who passes custom colors also changes the icon tints.
 */
@Composable
fun ThemeTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    textStyle: TextStyle = LaunchyTheme.typography.regular,
    placeholder: String? = null,
    leadingIcon: DrawableResource? = null,
    trailingIcon: DrawableResource? = null,
    error: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    shape: Shape = LaunchyTheme.shapes.component,
    colors: TextFieldColors = themeFieldColors(),
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() }
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        readOnly = readOnly,
        textStyle = textStyle,
        leadingIcon = leadingIcon?.let {
            {
                // The tint State is read inside the slot, so a change in focus or error recomposes
                // the icon; with the default colors and error = true the tint is red.
                ResourceIcon(
                    resource = leadingIcon,
                    tint = colors.leadingIconColor(
                        enabled = enabled,
                        isError = error,
                        interactionSource = interactionSource
                    ).value,
                )
            }
        },
        trailingIcon = trailingIcon?.let {
            {
                // The trailing icon is tinted the same way as the leading one. With a null
                // resource no slot is passed, so the field keeps its width for the text.
                ResourceIcon(
                    resource = trailingIcon,
                    tint = colors.trailingIconColor(
                        enabled = enabled,
                        isError = error,
                        interactionSource = interactionSource
                    ).value,
                )
            }
        },
        // The placeholder text is shown as the field's label
        label = {
            if (placeholder != null) {
                // The label slot is passed even when placeholder is null, and in that case it
                // emits nothing.
                Text(
                    text = placeholder,
                    style = textStyle,
                )
            }
        },
        isError = error,
        visualTransformation = visualTransformation,
        shape = shape,
        colors = colors,
        singleLine = true,
        interactionSource = interactionSource,
    )
}
