/*
 * Two settings format values, Vertical and Horizontal, with no extra data.
 */
package gg.galrazo.launchy.ui.screen.settings.component

enum class SettingsFormat {

    Vertical, Horizontal
}
