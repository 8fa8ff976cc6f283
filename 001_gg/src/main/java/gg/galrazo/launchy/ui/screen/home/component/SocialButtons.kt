/*
 * Shows a horizontal row of icon buttons for the social links in the external config, adding one
 * button only for each link that is set. Clicking a button opens its link in a browser.
 * SocialButtons picks which links to show, and SocialButton draws each single button.
 */
package gg.galrazo.launchy.ui.screen.home.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import gg.galrazo.launchy.data.config.ConfigManager
import gg.galrazo.launchy.data.web.WebHelper
import gg.galrazo.launchy.ui.Res
import gg.galrazo.launchy.ui.discord_icon
import gg.galrazo.launchy.ui.tiktok_icon
import gg.galrazo.launchy.ui.twitter_icon
import gg.galrazo.launchy.ui.youtube_icon
import gg.galrazo.launchy.ui.website_icon
import gg.galrazo.launchy.ui.component.ThemeButton
import gg.galrazo.launchy.ui.component.ButtonStyle
import org.jetbrains.compose.resources.DrawableResource

@Composable
internal fun SocialButtons() {
    val links = ConfigManager.externalConfig.links

    Row(
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null link skips its button, so the row holds zero to five buttons, always in this
        // fixed order.
        links.discord?.let { SocialButton(Res.drawable.discord_icon, it) }
        links.tiktok?.let { SocialButton(Res.drawable.tiktok_icon, it) }
        links.twitter?.let { SocialButton(Res.drawable.twitter_icon, it) }
        links.youtube?.let { SocialButton(Res.drawable.youtube_icon, it) }
        links.website?.let { SocialButton(Res.drawable.website_icon, it) }
    }
}

@Composable
private fun SocialButton(iconResource: DrawableResource, link: String) {
    // The 20dp icon sits in a 40dp button, and the click lambda keeps its own link.
    ThemeButton(
        style = ButtonStyle.Icon,
        icon = iconResource,
        iconSize = 20.dp,
        modifier = Modifier.size(40.dp),
        onClick = { WebHelper.openBrowser(link) }
    )
}
