package gg.galrazo.launchy.data.config

import kotlinx.serialization.Serializable

/**
 * The launcher's own settings, stored in config.json; every field has a default, so a file that
 * omits one still decodes.
 */
@Serializable
data class InternalConfig(
    /** Maximum heap of the game, in gigabytes (the settings slider goes from 4 to 12). */
    val ram: Int = 4,
    val windowWidth: Int = 1280,
    val windowHeight: Int = 720,
    /** Name of the last signed-in player; empty once logged out. */
    val latestUsername: String = "",
    /** True until the game has been downloaded and launched once. */
    val isFirstLaunched: Boolean = true,
) {
    /**
     * Fields are val, so change a copy and save that, for example copy(ram = 8).save().
     */
    fun save() = ConfigManager.saveInternalConfig(this)
}
