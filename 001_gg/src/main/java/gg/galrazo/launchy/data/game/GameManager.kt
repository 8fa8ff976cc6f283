/*
 * Downloads and launches the game for the single mod loader selected in StringResource.modLoader.
 * updateGame checks Java first, then gives FlowUpdater the vanilla version, external files from
 * two resource JSON lists and a loader-specific setup, and installs everything under appPath.
 * launchGame builds JVM arguments and starts the game from that same folder through NoFramework
 * with the current auth info. It hides the launcher window while the game runs and shows it again
 * afterwards.
 */
package gg.galrazo.launchy.data.game

import fr.flowarg.flowcompat.Platform
import fr.flowarg.flowlogger.Logger
import fr.flowarg.flowupdater.FlowUpdater
import fr.flowarg.flowupdater.download.IProgressCallback
import fr.flowarg.flowupdater.download.json.ExternalFile
import fr.flowarg.flowupdater.utils.ModFileDeleter
import fr.flowarg.flowupdater.utils.UpdaterOptions
import fr.flowarg.flowupdater.versions.VanillaVersion
import fr.flowarg.flowupdater.versions.fabric.FabricVersionBuilder
import fr.flowarg.flowupdater.versions.forge.ForgeVersionBuilder
import fr.flowarg.flowupdater.versions.neoforge.NeoForgeVersionBuilder
import fr.flowarg.openlauncherlib.NoFramework
import fr.theshark34.openlauncherlib.JavaUtil
import fr.theshark34.openlauncherlib.minecraft.GameFolder
import gg.galrazo.launchy.core.ErrorHandler
import gg.galrazo.launchy.core.Paths
import gg.galrazo.launchy.data.config.ConfigManager
import gg.galrazo.launchy.data.config.Resources
import gg.galrazo.launchy.data.game.updater.JavaChecker
import gg.galrazo.launchy.data.service.AuthService
import gg.galrazo.launchy.ui.theme.resource.StringResource
import gg.galrazo.launchy.ui.window.AppWindow
import gg.galrazo.launchy.ui.window.setWindowVisible
import java.nio.file.Path

object GameManager {
    private val appPath: Path = Paths.APP_PATH
    private val logger: Logger = ErrorHandler.logger
    private val resources: Resources = ConfigManager.externalConfig.resources
    /**
     * Resolved once, on first use of GameManager. The match is exact, so "Fabric" matches but
     * "fabric" does not. If no entry matches, the !! throws and the object fails to initialize.
     */
    private val modLoader: ModLoader = ModLoader.entries.firstOrNull { it.loaderName == StringResource.modLoader }!!

    /**
     * Blocks until the download finishes and reports progress to progressCallback. checkJava must
     * run first because the updater options read JavaUtil's java command, which checkJava may set.
     */
    fun updateGame(progressCallback: IProgressCallback) {
        JavaChecker().checkJava()
        val externals = mutableListOf<ExternalFile>()
        // Entries from assets and from assetsDefault are appended into one list, and the whole
        // list goes to the updater.
        externals += ExternalFile.getExternalFilesFromJson(resources.assets)
        externals += ExternalFile.getExternalFilesFromJson(resources.assetsDefault)
        val vanillaVersion = VanillaVersion.VanillaVersionBuilder().withName(StringResource.minecraftVersion).build()
        val updaterOptions = UpdaterOptions.UpdaterOptionsBuilder().withJavaPath(JavaUtil.getJavaCommand()).withVersionChecker(false).build()
        val updaterBuilder = FlowUpdater.FlowUpdaterBuilder()
            .withLogger(logger)
            .withUpdaterOptions(updaterOptions)
            .withVanillaVersion(vanillaVersion)
            .withExternalFiles(externals)
            .withProgressCallback(progressCallback)
        when (modLoader) {
            // Forge variants take a combined id, so minecraftVersion "1.20.1" and modLoaderVersion
            // "47.2.0" give "1.20.1-47.2.0". Fabric and NeoForge below get the loader version
            // alone.
            ModLoader.FORGE, ModLoader.OLD_FORGE, ModLoader.VERY_OLD_FORGE -> {
                updaterBuilder.withModLoaderVersion(
                    ForgeVersionBuilder()
                        .withForgeVersion("${StringResource.minecraftVersion}-${StringResource.modLoaderVersion}")
                        .withFileDeleter(ModFileDeleter(true))
                        .withMods(resources.mods)
                        .build()
                )
            }
            ModLoader.FABRIC -> {
                updaterBuilder.withModLoaderVersion(
                    FabricVersionBuilder()
                        .withFabricVersion(StringResource.modLoaderVersion)
                        .withFileDeleter(ModFileDeleter(true))
                        .withMods(resources.mods)
                        .build()
                )
            }
            ModLoader.NEO_FORGE -> {
                updaterBuilder.withModLoaderVersion(
                    NeoForgeVersionBuilder()
                        .withNeoForgeVersion(StringResource.modLoaderVersion)
                        .withFileDeleter(ModFileDeleter(true))
                        .withMods(resources.mods)
                        .build()
                )
            }
            // Vanilla sets no loader, so resources.mods is not passed to the updater.
            ModLoader.VANILLA -> Unit
        }
        updaterBuilder.build().update(appPath)
    }

    /**
     * Blocks the calling thread until the game process exits. A launch failure is logged, not
     * thrown.
     */
    fun launchGame() {
        val vmArgs: MutableList<String> = mutableListOf()
        val gameArgs: MutableList<String> = mutableListOf()
        vmArgs += "-Xms1G"
        // The heap starts at 1 GB and is capped by the configured RAM in gigabytes, for example
        // ram 6 gives -Xmx6G.
        vmArgs += "-Xmx${ConfigManager.internalConfig.ram}G"
        // On macOS the game must run on the first thread, and LWJGL loads its native libraries
        // from the natives folder under appPath.
        if (Platform.isOnMac()) {
            vmArgs += "-XstartOnFirstThread"
            vmArgs += "-Dorg.lwjgl.librarypath=${appPath.resolve("natives")}"
        }
        // This when is exhaustive, so any new ModLoader entry needs a branch here as well as in
        // updateGame.
        val loader = when (modLoader) {
            ModLoader.FORGE -> NoFramework.ModLoader.FORGE
            ModLoader.OLD_FORGE -> NoFramework.ModLoader.OLD_FORGE
            ModLoader.VERY_OLD_FORGE -> NoFramework.ModLoader.VERY_OLD_FORGE
            ModLoader.FABRIC -> NoFramework.ModLoader.FABRIC
            ModLoader.NEO_FORGE -> NoFramework.ModLoader.NEO_FORGE
            ModLoader.VANILLA -> NoFramework.ModLoader.VANILLA
        }
        runCatching {
            val noFramework = NoFramework(appPath, AuthService.authInfos, GameFolder.FLOW_UPDATER, vmArgs, gameArgs)
            val launchProcess = noFramework.launch(StringResource.minecraftVersion, StringResource.modLoaderVersion, loader)
            // Hide the launcher once the game has had time to start, until it exits
            Thread.sleep(4000L)
            AppWindow.windowScope?.setWindowVisible(false)
            launchProcess.waitFor()
        }.onFailure { th ->
            logger.printStackTrace(th)
        }
        // Sits outside runCatching, so the window comes back whether the launch succeeded or
        // failed. If windowScope is null, both visibility calls do nothing.
        AppWindow.windowScope?.setWindowVisible(true)
    }
}
