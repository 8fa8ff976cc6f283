/*
 * Starts the Compose Desktop application and opens one undecorated, transparent window of fixed
 * size, centred on screen. Inside the application block the order matters: the string cache is
 * filled first, then the caller's onInit runs, then the optional update check runs, and only then
 * is the window shown. The window content sets up the theme, the shared image loader and screen
 * navigation. The window's scope is published in the companion object so code outside composition
 * can reach the AWT window. It stays null until the window content first composes.
 */
package gg.galrazo.launchy.ui.window

import androidx.compose.foundation.window.WindowDraggableArea
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.FrameWindowScope
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.WindowState
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import cafe.adriel.voyager.navigator.Navigator
import coil3.ImageLoader
import coil3.PlatformContext
import coil3.compose.setSingletonImageLoaderFactory
import coil3.request.CachePolicy
import coil3.request.crossfade
import gg.galrazo.launchy.core.Paths
import gg.galrazo.launchy.data.service.DiscordService
import gg.galrazo.launchy.ui.Res
import gg.galrazo.launchy.ui.icon
import gg.galrazo.launchy.ui.screen.main.MainScreen
import gg.galrazo.launchy.ui.theme.LaunchyTheme
import gg.galrazo.launchy.ui.theme.resource.StringResource
import gg.galrazo.system.updater.AutoUpdater
import javax.imageio.ImageIO
import org.jetbrains.compose.resources.painterResource

/**
 * When isSkipUpdate is true, the update check is skipped. onInit is called on each composition of
 * the application content, not only once.
 */
class AppWindow(
    private val isSkipUpdate: Boolean,
    private val onInit: () -> Unit
) {

    /**
     * The application call blocks the calling thread until the application exits.
     */
    fun createWindow() {
        application {
            // Init string resources
            StringResource.initStringResources()

            // onInit runs after the cache is filled, so it can already read StringResource
            // properties.
            onInit()

            // The update dialog uses the cached title and launchers URL and points at launcher.jar
            // under the runtime path. Remembered, so it runs on the first composition only.
            if (!isSkipUpdate) remember {
                AutoUpdater.Builder()
                    .name(StringResource.applicationTitle + " - Vérification")
                    .icon(AppWindow::class.java.getResourceAsStream("/icon.png").use { ImageIO.read(it) })
                    .launchersURL(StringResource.launchersURL)
                    .launcherPath(Paths.RUNTIME_PATH.resolve("launcher.jar"))
                    .build()
                    .checkUpdater()
            }

            // The state is remembered, so recomposition keeps the window's position and its 1260
            // by 700 dp size instead of recreating them.
            val windowState = remember {
                WindowState(
                    position = WindowPosition.Aligned(Alignment.Center),
                    width = 1260.dp,
                    height = 700.dp
                )
            }

            // The lambda is keyed on the application scope, so it is rebuilt only if that scope
            // changes. Discord RPC is shut down before the application exits.
            val onClose = remember(this) {
                {
                    DiscordService.shutdownRPC()
                    exitApplication()
                }
            }
            Window(
                onCloseRequest = onClose,
                title = StringResource.applicationTitle,
                state = windowState,
                icon = painterResource(Res.drawable.icon),
                undecorated = true,
                transparent = true,
                resizable = false,
            ) {
                // The scope is reassigned on every composition of the window content.
                // TaskbarHelper dereferences it with !!, so its window calls must come after this
                // line has run.
                windowScope = this
                AppContent()
            }
        }
    }

    companion object {

        /**
         * The setter is private, so only AppWindow assigns this value.
         */
        var windowScope: FrameWindowScope? = null
            private set
    }

    @Composable
    private fun FrameWindowScope.AppContent() {
        // Wrapping all content lets the user move the window, which has no title bar, by dragging
        // inside it.
        WindowDraggableArea {
            LaunchyTheme {
                // Default image loader: crossfade, memory cache only
                val imageLoaderFactory = remember {
                    { context: PlatformContext ->
                        ImageLoader.Builder(context)
                            .crossfade(true)
                            .memoryCachePolicy(CachePolicy.ENABLED)
                            .diskCachePolicy(CachePolicy.DISABLED)
                            .build()
                    }
                }
                // Remembering the factory passes the same instance on each recomposition.
                setSingletonImageLoaderFactory(imageLoaderFactory)

                // MainScreen is the navigator's starting screen.
                Navigator(MainScreen())
            }
        }
    }
}
