/*
 * Holds Compose state for the home screen and runs an update-then-launch sequence on the IO
 * dispatcher in the screen model's scope. Progress and step callbacks from the game updater write
 * into the observable byte counters and step. A failed update is reported, but the authentication
 * and launch attempt still follow. Every error goes to a modal dialog, a toast and the error
 * logger.
 */
package gg.galrazo.launchy.ui.screen.home

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import gg.galrazo.launchy.core.ErrorHandler
import gg.galrazo.launchy.data.config.ConfigManager
import gg.galrazo.launchy.data.game.GameManager
import gg.galrazo.launchy.data.game.updater.UpdateCallback
import gg.galrazo.launchy.data.game.updater.UpdateStep
import gg.galrazo.launchy.data.service.AuthService
import gg.galrazo.launchy.ui.component.ToastLevel
import gg.galrazo.launchy.ui.component.makeToast
import javax.swing.JOptionPane
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HomeModel : ScreenModel {

    /**
     * Only the update callbacks in launchGame write the two byte counters, from the IO coroutine.
     */
    var downloadedBytes by mutableLongStateOf(0L)
        private set
    var totalBytes by mutableLongStateOf(0L)
        private set
    /**
     * Stays INTEGRATION until the updater reports its first step.
     */
    var updateStep by mutableStateOf(UpdateStep.INTEGRATION)
        private set
    var isGameLoading by mutableStateOf(false)
        private set

    fun launchGame(username: String) {
        screenModelScope.launch(Dispatchers.IO) {
            // Set before the update begins, so it covers both downloading and launching.
            isGameLoading = true
            try {
                GameManager.updateGame(
                    UpdateCallback(
                        {
                            downloadedBytes = it.downloadedBytes
                            totalBytes = it.totalToDownloadBytes
                        },
                        {
                            // The updater's step is mapped by constant name, and valueOf throws if
                            // UpdateStep has no constant of that name.
                            updateStep = UpdateStep.valueOf(it.name)
                        }
                    )
                )
            } catch (e: Exception) {
                // This catch does not return, so the code below still authenticates and launches
                // after a failed update.
                handleError(
                    "Impossible télécharger le jeu",
                    "Une erreur est survenue lors de la mise à jour du jeu !",
                    e
                )
            }
            try {
                // When refreshAuthentication returns false, authentication falls back to
                // authenticationCracked with the given username.
                if (!AuthService.refreshAuthentication()) {
                    AuthService.authenticationCracked(username)
                }
                GameManager.launchGame()
                // The loading flag is cleared once launchGame returns, or first thing in the catch
                // below when the launch throws.
                isGameLoading = false
                // The first-launch flag is cleared and saved only after a launch that did not
                // throw.
                ConfigManager.internalConfig.copy(isFirstLaunched = false).save()
            } catch (e: Exception) {
                isGameLoading = false
                handleError(
                    "Impossible de lancer le jeu",
                    "Une erreur est survenue lors du lancement du jeu !",
                    e
                )
            }
        }
    }

    /**
     * The message dialog is modal and blocks the calling thread until it is dismissed. Only after
     * that are the toast shown and the stack trace logged.
     */
    private fun handleError(toastMessage: String, windowMessage: String, exception: Exception) {
        // A null parent centres the dialog on screen. The body is the window message, then a
        // newline, then the full stack trace.
        JOptionPane.showMessageDialog(
            null,
            windowMessage +
                    "\n" +
                    exception.stackTraceToString(),
            "Erreur détectée",
            JOptionPane.ERROR_MESSAGE
        )
        makeToast(
            level = ToastLevel.Error,
            message = toastMessage
        )
        ErrorHandler.logger.printStackTrace(exception)
    }
}
