/*
 * Wraps java.awt.Taskbar to request user attention, show window progress and set the taskbar icon.
 * Each call returns without effect when the platform has no taskbar or does not support that
 * specific feature. The attention and progress calls need AppWindow.windowScope to be set.
 */
package gg.galrazo.launchy.ui.window

import java.awt.Taskbar
import javax.imageio.ImageIO

object TaskbarHelper {

    /**
     * Obtained once, on first use after the availability check.
     */
    private val taskbar by lazy { Taskbar.getTaskbar() }

    fun requestUserAttention() {
        if (!isTaskbarAvailable()) {
            return
        }

        if (!taskbar.isSupported(Taskbar.Feature.USER_ATTENTION_WINDOW)) {
            return
        }

        taskbar.requestWindowUserAttention(AppWindow.windowScope!!.window)
    }

    fun updateProgressValue(downloadedBytes: Long, totalBytes: Long) {
        if (!isTaskbarAvailable()) {
            return
        }

        if (!taskbar.isSupported(Taskbar.Feature.PROGRESS_VALUE_WINDOW)) {
            return
        }

        // For example, 199 of 200 bytes gives 0.995, which becomes 99.5, and toInt truncates that
        // to 99.
        val progressRatio = downloadedBytes.toFloat() / totalBytes
        val percent = (progressRatio * 100).toInt()
        taskbar.setWindowProgressValue(AppWindow.windowScope!!.window, percent)
    }

    fun updateTaskbarIcon() {
        if (!isTaskbarAvailable()) {
            return
        }

        if (!taskbar.isSupported(Taskbar.Feature.ICON_IMAGE)) {
            return
        }

        // The icon is read from the classpath again on every call.
        taskbar.iconImage = TaskbarHelper::class.java.getResourceAsStream("/icon.png")!!.use { ImageIO.read(it) }
    }

    /**
     * This check runs before the lazy taskbar is first touched, because Taskbar.getTaskbar throws
     * when no taskbar is supported.
     */
    private fun isTaskbarAvailable(): Boolean {
        return Taskbar.isTaskbarSupported()
    }
}
