/*
 * Draws the window's control row: a logout button that appears only while isLogged is true, and a
 * close button. Logout calls AuthService.logout and then pushes LoginScreen onto the inner
 * navigator, if there is one. Close ends the whole process. Both buttons share the private
 * WindowButton wrapper, which gives them the same icon size and tint.
 */
package gg.galrazo.launchy.ui.screen.main.component

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.navigator.Navigator
import gg.galrazo.launchy.data.service.AuthService
import gg.galrazo.launchy.ui.Res
import gg.galrazo.launchy.ui.component.ResourceIcon
import gg.galrazo.launchy.ui.close_icon
import gg.galrazo.launchy.ui.logout_icon
import gg.galrazo.launchy.ui.screen.login.LoginScreen
import gg.galrazo.launchy.ui.theme.LaunchyTheme
import org.jetbrains.compose.resources.DrawableResource
import kotlin.system.exitProcess

@Composable
fun WindowButtons(
    modifier: Modifier,
    isLogged: Boolean,
    innerNavigator: Navigator?,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The logout button animates in and out as isLogged changes, instead of simply appearing
        // or vanishing.
        AnimatedVisibility(isLogged) {
            WindowButton(Res.drawable.logout_icon) {
                AuthService.logout()
                // With a null navigator the session is still logged out, but the screen does not
                // change.
                innerNavigator?.push(LoginScreen())
            }
        }

        WindowButton(Res.drawable.close_icon, colorOnHover = LaunchyTheme.colors.red) {
            // exitProcess stops the JVM with status 0, so no code after this call runs.
            exitProcess(0)
        }
    }
}

@Composable
private fun WindowButton(
    icon: DrawableResource,
    colorOnHover: Color = Color.Unspecified,
    onClick: () -> Unit,
) {
    ResourceIcon(
        icon,
        size = 16.dp,
        tint = LaunchyTheme.colors.content,
        colorOnHover = colorOnHover,
        onClick = { onClick() },
    )
}
