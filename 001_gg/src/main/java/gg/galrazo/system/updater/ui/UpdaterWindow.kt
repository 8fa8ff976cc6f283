package gg.galrazo.system.updater.ui

import gg.galrazo.launchy.core.version.VersionStep
import java.awt.BorderLayout
import java.awt.Color
import java.awt.Image
import java.awt.image.BufferedImage
import javax.swing.BorderFactory
import javax.swing.ImageIcon
import javax.swing.JFrame
import javax.swing.JLabel
import javax.swing.SwingConstants
import javax.swing.SwingUtilities

/**
 * The small Swing window of the self-update: the icon and the current step. Steps are applied on
 * the event thread, after the window is set up; the launching step closes it.
 */
class UpdaterWindow {
    private var frame: JFrame? = null
    /**
     * Exists before the window does, so updateStep works even before initializeWindow; a null
     * frame is simply not disposed.
     */
    private val stepLabel = JLabel(VersionStep.LOADING.stepName, SwingConstants.CENTER)

    fun initializeWindow(name: String, icon: BufferedImage) {
        stepLabel.foreground = Color.WHITE
        stepLabel.border = BorderFactory.createEmptyBorder(0, 0, 16, 0)
        frame = JFrame(name).apply {
            iconImage = icon
            // Closing this window ends the whole process, including an update in progress.
            defaultCloseOperation = JFrame.EXIT_ON_CLOSE
            contentPane.background = Color(0x10, 0x10, 0x14)
            // The same icon serves as the window icon and, scaled to 96 by 96, as the picture.
            add(JLabel(ImageIcon(icon.getScaledInstance(96, 96, Image.SCALE_SMOOTH))), BorderLayout.CENTER)
            add(stepLabel, BorderLayout.SOUTH)
            setSize(360, 220)
            setLocationRelativeTo(null)
            isVisible = true
        }
    }

    /**
     * Callable from any thread; the label and dispose run later on the event thread.
     */
    fun updateStep(step: VersionStep) = SwingUtilities.invokeLater {
        stepLabel.text = step.stepName
        if (step == VersionStep.LAUNCHING) frame?.dispose()
    }
}
