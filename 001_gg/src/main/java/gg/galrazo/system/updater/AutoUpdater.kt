/*
 * Builds an updater from required settings and runs an update check while showing a progress
 * window. Builder collects the values and build validates them, then checkUpdater creates the
 * window, queues its setup on the Swing event thread and calls UpdateProcess.checkUpdate on the
 * calling thread, passing window::updateStep as the progress callback.
 */
package gg.galrazo.system.updater

import gg.galrazo.system.updater.process.UpdateProcess
import gg.galrazo.system.updater.ui.UpdaterWindow
import java.awt.image.BufferedImage
import java.nio.file.Path
import javax.swing.SwingUtilities

class AutoUpdater private constructor(
    private val name: String,
    private val icon: BufferedImage,
    private val launchersURL: String,
    private val launcherPath: Path,
    private val javaPath: Path?,
    private val bearerToken: String?
) {

    class Builder {
        /**
         * Empty defaults make build fail unless the setter is called with non-blank text.
         */
        private var name: String = ""
        private var icon: BufferedImage? = null
        private var launchersURL: String = ""
        private var launcherPath: Path? = null
        private var javaPath: Path? = null
        private var bearerToken: String? = null

        fun name(name: String) = apply { this.name = name }
        fun icon(icon: BufferedImage) = apply { this.icon = icon }
        fun launchersURL(launchersURL: String) = apply { this.launchersURL = launchersURL }
        fun launcherPath(launcherPath: Path) = apply { this.launcherPath = launcherPath }
        fun javaPath(path: Path) = apply { this.javaPath = path }
        fun bearerToken(token: String) = apply { this.bearerToken = token }

        fun build() : AutoUpdater {
            // Required fields verification
            require(name.isNotBlank()) { "The name cannot be blank" }
            requireNotNull(icon) { "The icon must be set" }
            require(launchersURL.isNotBlank()) { "The link to the launchers cannot be blank" }
            requireNotNull(launcherPath) { "The path to the launcher must be set" }

            // The !! calls cannot throw because requireNotNull above rejects null; javaPath and
            // bearerToken stay optional and may be null.
            return AutoUpdater(name, icon!!, launchersURL, launcherPath!!, javaPath, bearerToken)
        }
    }

    fun checkUpdater() {
        val window = UpdaterWindow()

        // invokeLater returns at once, so checkUpdate below can start before the window is
        // initialized.
        SwingUtilities.invokeLater {
            window.initializeWindow(name, icon)
        }

        UpdateProcess(launchersURL, launcherPath, javaPath, bearerToken, window::updateStep).checkUpdate()
    }
}
