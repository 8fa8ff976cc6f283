/*
 * Keeps translated values of all the application's string resources in a cache and exposes typed
 * properties that read from that cache. The cache is filled by initStringResources, which must run
 * inside a composition because it calls stringResource. Once the cache is filled, the getters need
 * no composable context, so any code can read them. Reading a getter before the cache holds its
 * key fails at the !! in value.
 */
package gg.galrazo.launchy.ui.theme.resource

import androidx.compose.runtime.Composable
import gg.galrazo.launchy.ui.Res
import gg.galrazo.launchy.ui.allStringResources
import gg.galrazo.launchy.ui.launcher_name
import gg.galrazo.launchy.ui.title
import gg.galrazo.launchy.ui.primary_color
import gg.galrazo.launchy.ui.secondary_color
import gg.galrazo.launchy.ui.java_version
import gg.galrazo.launchy.ui.config_url
import gg.galrazo.launchy.ui.launchers_url
import gg.galrazo.launchy.ui.minecraft_version
import gg.galrazo.launchy.ui.modloader
import gg.galrazo.launchy.ui.modloader_version
import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.stringResource

object StringResource {

    /**
     * Map of all string resources of the application, by key.
     */
    @OptIn(ExperimentalResourceApi::class)
    private val stringResources: Map<String, org.jetbrains.compose.resources.StringResource> = Res.allStringResources
    /**
     * Maps each resource key to its translated text. Only initStringResources writes to it, and
     * each call overwrites existing entries.
     */
    private val cachedStrings: MutableMap<String, String> = mutableMapOf()

    val launcherName: String
        get() = value(Res.string.launcher_name)

    val applicationTitle: String
        get() = value(Res.string.title)

    val primaryColor: String
        get() = value(Res.string.primary_color)

    val secondaryColor: String
        get() = value(Res.string.secondary_color)

    val javaVersion: String
        get() = value(Res.string.java_version)

    val configURL: String
        get() = value(Res.string.config_url)

    val launchersURL: String
        get() = value(Res.string.launchers_url)

    val minecraftVersion: String
        get() = value(Res.string.minecraft_version)

    val modLoader: String
        get() = value(Res.string.modloader)

    val modLoaderVersion: String
        get() = value(Res.string.modloader_version)

    @Composable
    fun initStringResources() {
        // This runs on every composition of the caller, so recomposing refreshes each entry with
        // the value stringResource currently resolves.
        stringResources.forEach {
            cachedStrings[it.key] = stringResource(it.value)
        }
    }

    /**
     * Returns the translated value of a string resource.
     *
     * @param res the string resource
     * @return the translated value of the string resource
     */
    private fun value(res: org.jetbrains.compose.resources.StringResource): String {
        // The lookup works only if the keys of allStringResources match each resource's own key.
        return cachedStrings[res.key]!!
    }

}
