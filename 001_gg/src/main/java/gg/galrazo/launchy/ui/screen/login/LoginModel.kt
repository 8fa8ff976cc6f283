/*
 * Holds the login screen's state as Compose state and runs sign-in in screenModelScope.
 * refreshSession tries to restore a session on the IO dispatcher, while loginMicrosoft runs the
 * interactive flow, opening the browser with whatever AuthService passes to its callback. On
 * success, each path pushes HomeScreen.
 */
package gg.galrazo.launchy.ui.screen.login

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import cafe.adriel.voyager.navigator.Navigator

import gg.galrazo.launchy.data.config.ConfigManager
import gg.galrazo.launchy.data.service.AuthService
import gg.galrazo.launchy.data.web.WebHelper
import gg.galrazo.launchy.ui.screen.home.HomeScreen

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoginModel : ScreenModel {
    var isWaitingMicrosoft by mutableStateOf(false)
        private set
    /**
     * Starts true so the screen can wait on refreshSession, which clears it whether or not the
     * refresh succeeds.
     */
    var isRefreshLoading by mutableStateOf(true)
        private set

    fun refreshSession(navigator: Navigator) {
        screenModelScope.launch(Dispatchers.IO) {
            val isLogged = AuthService.refreshAuthentication()
            if (isLogged) {
                navigator.push(HomeScreen(ConfigManager.internalConfig.latestUsername))
            }
            isRefreshLoading = false
        }
    }

    fun loginMicrosoft(navigator: Navigator) {
        screenModelScope.launch(Dispatchers.Default) {
            isWaitingMicrosoft = true
            // Failures are swallowed here, so a failed login only resets isWaitingMicrosoft and
            // the screen stays.
            runCatching {
                AuthService.authentication { WebHelper.openBrowser(it) }
            }.onSuccess {
                isRefreshLoading = false
                // Relies on authentication having set authInfos, because this runs outside
                // runCatching.
                navigator.push(HomeScreen(AuthService.authInfos!!.username))
            }
            isWaitingMicrosoft = false
        }
    }
}
