package gg.galrazo.launchy.ui.screen.settings.component.tab

import cafe.adriel.voyager.core.screen.Screen

/**
 * A tab of the settings screen.
 */
interface TabScreen : Screen
