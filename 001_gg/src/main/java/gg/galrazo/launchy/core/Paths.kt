/*
 * Resolves per-OS storage locations: %APPDATA%/.name on Windows, ~/Library/Application
 * Support/name on macOS and ~/.name elsewhere. The runtime, config and log paths sit under that
 * folder.
 */
package gg.galrazo.launchy.core

import fr.flowarg.flowcompat.Platform

import gg.galrazo.launchy.ui.theme.resource.StringResource

import java.nio.file.Path

class Paths {

    companion object {
        /**
         * This is a getter, so the path is rebuilt from the environment on every read, while the
         * values below are fixed once when the companion initializes.
         */
        val APP_PATH: Path
            get() {
                val name = StringResource.launcherName
                val path = when (Platform.getCurrentPlatform()) {
                    Platform.EnumOS.WINDOWS -> java.nio.file.Paths.get(System.getenv("APPDATA"), ".$name")
                    Platform.EnumOS.MAC -> java.nio.file.Paths.get(System.getProperty("user.home"), "Library", "Application Support", name)
                    else -> java.nio.file.Paths.get(System.getProperty("user.home"), ".$name")
                }
                return path.toAbsolutePath()
            }

        val RUNTIME_PATH: Path = APP_PATH.resolve("runtime")
        val CONFIG_PATH: Path = APP_PATH.resolve("config.json")
        val LOGS_PATH: Path = APP_PATH.resolve("logs")
    }
}
