// Stand-in for FlowUpdater's mod loader versions (FlowUpdater is not served here): what the
// Forge, NeoForge and Fabric builders give to FlowUpdaterBuilder.withModLoaderVersion.
package fr.flowarg.flowupdater.versions

import fr.flowarg.flowupdater.utils.ModFileDeleter

class ModLoaderVersion(
    /** The loader's version JSON for a game version: where it is served and the name NoFramework reads. */
    val jsonUrl: (String) -> String,
    val jsonName: (String) -> String,
    /** URL of the mod list {"mods": [{"name", "downloadURL", "sha1", "size"}]}, or blank. */
    val mods: String,
    val fileDeleter: ModFileDeleter,
)

abstract class ModLoaderVersionBuilder<B : ModLoaderVersionBuilder<B>> {
    protected var version = ""
    private var mods = ""
    private var fileDeleter = ModFileDeleter(false)

    @Suppress("UNCHECKED_CAST")
    fun withMods(mods: String) = apply { this.mods = mods } as B

    @Suppress("UNCHECKED_CAST")
    fun withFileDeleter(fileDeleter: ModFileDeleter) = apply { this.fileDeleter = fileDeleter } as B

    protected fun build(jsonUrl: (String) -> String, jsonName: (String) -> String): ModLoaderVersion {
        require(version.isNotBlank()) { "The mod loader version cannot be blank" }
        return ModLoaderVersion(jsonUrl, jsonName, mods, fileDeleter)
    }
}
