/*
 * Entry point: off macOS it forces skiko's software renderer, and on macOS it updates the taskbar
 * icon instead. It then opens the window with a setup block and logs anything thrown.
 */
package gg.galrazo.launchy

import fr.flowarg.flowcompat.Platform

import gg.galrazo.launchy.core.ErrorHandler
import gg.galrazo.launchy.core.Paths
import gg.galrazo.launchy.data.config.ConfigManager
import gg.galrazo.launchy.data.service.DiscordService
import gg.galrazo.launchy.ui.window.AppWindow
import gg.galrazo.launchy.ui.window.TaskbarHelper

import java.nio.file.Files

fun main(args : Array<String>) {
    if (!Platform.isOnMac()) System.setProperty("skiko.renderApi", "SOFTWARE_FAST")
    else TaskbarHelper.updateTaskbarIcon()

    try {
        AppWindow(args.isNotEmpty()) {
            // Make Launcher Folder
            val launcherPath = Paths.APP_PATH
            // Must run before the config step, because Files.createFile fails when the parent
            // folder is missing.
            if (Files.notExists(launcherPath)) Files.createDirectories(launcherPath)

            // Create Config
            ConfigManager.createInternalConfig()

            // Initialize Discord RPC
            DiscordService.initializeRPC()
        }.createWindow()
    } catch (e: Throwable) {
        ErrorHandler.logger.printStackTrace(e)
    }
}
