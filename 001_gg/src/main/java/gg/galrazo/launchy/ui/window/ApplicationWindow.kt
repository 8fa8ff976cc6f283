/*
 * Starts a Compose desktop application with one centered, fixed-size 1260 by 700 window that is
 * undecorated and transparent, and shows the updater screen or the main screen inside a Voyager
 * navigator. createWindow loads string resources and runs onInit before it builds the window. The
 * window content saves its scope in a companion field that any code can read, sets a crossfading
 * Coil image loader, and runs the whole UI inside a draggable area.
 */
package gg.galrazo.launchy.ui.window

import androidx.compose.foundation.window.WindowDraggableArea
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.FrameWindowScope
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.WindowState
import androidx.compose.ui.window.application
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.CurrentScreen
import cafe.adriel.voyager.navigator.Navigator
import coil3.ImageLoader
import coil3.compose.setSingletonImageLoaderFactory
import coil3.request.crossfade
import gg.galrazo.launchy.data.service.DiscordService
import gg.galrazo.launchy.ui.Res
import gg.galrazo.launchy.ui.icon
import gg.galrazo.launchy.ui.screen.main.MainScreen
import gg.galrazo.launchy.ui.screen.updater.UpdaterScreen
import gg.galrazo.launchy.ui.theme.LaunchyTheme
import gg.galrazo.launchy.ui.theme.resource.StringResource
import org.jetbrains.compose.resources.painterResource
import javax.swing.SwingUtilities

class ApplicationWindow(
    private val isSkipUpdate: Boolean,
    private val onInit: () -> Unit
) {

    companion object {
        /**
         * Null until the window content first composes, and only this class can assign it.
         */
        var windowScope: FrameWindowScope? = null
            private set
    }

    fun createWindow() {
        // With exitProcessOnExit false, the JVM is not ended when the last window closes;
        // createWindow returns and the caller keeps running.
        application(exitProcessOnExit = false) {
            // This must run before the Window title reads StringResource.applicationTitle; like
            // onInit, it sits in the composable body and can run again on recomposition.
            StringResource.initStringResources()
            onInit()
            Window(
                onCloseRequest = remember(this) {
                    {
                        // The Discord RPC connection is shut down before the application exits, on
                        // the close-request path.
                        DiscordService.shutdownRPC()
                        this.exitApplication()
                    }
                },
                state = WindowState(
                    position = WindowPosition.Aligned(Alignment.Center),
                    width = 1260.dp,
                    height = 700.dp
                ),
                title = StringResource.applicationTitle,
                icon = painterResource(Res.drawable.icon),
                undecorated = true,
                transparent = true,
                resizable = false,
                enabled = true,
                focusable = true,
                alwaysOnTop = false,
            ) {
                Application(this)
            }
        }
    }

    @Composable
    private fun FrameWindowScope.Application(frameWindowScope: FrameWindowScope) {
        WindowDraggableArea {
            // A true isSkipUpdate opens MainScreen directly; false starts at UpdaterScreen.
            val screen: Screen = if (isSkipUpdate) MainScreen() else UpdaterScreen()
            ApplicationWindow.windowScope = frameWindowScope

            LaunchyTheme {
                // Sets the app-wide Coil loader, so every image load uses crossfade.
                setSingletonImageLoaderFactory {
                    ImageLoader.Builder(it)
                        .crossfade(true)
                        .build()
                }
                Navigator(screen = screen) {
                    CurrentScreen()
                }
            }
        }
    }

}

/**
 * Visibility is changed through invokeLater so the AWT window is touched only on the event
 * dispatch thread, whichever thread calls this. Private to this file: AppWindowKt.kt declares the
 * package's public one.
 */
private fun FrameWindowScope.setWindowVisible(visible: Boolean) = SwingUtilities.invokeLater {
    window.isVisible = visible
}
