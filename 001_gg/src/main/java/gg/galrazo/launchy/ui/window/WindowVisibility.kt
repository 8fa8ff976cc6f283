/*
 * Shows or hides the window by deferring the change to the Swing event thread.
 */
package gg.galrazo.launchy.ui.window

import androidx.compose.ui.window.FrameWindowScope
import javax.swing.SwingUtilities

fun FrameWindowScope.setWindowVisible(visible: Boolean) {
    SwingUtilities.invokeLater { window.isVisible = visible }
}
