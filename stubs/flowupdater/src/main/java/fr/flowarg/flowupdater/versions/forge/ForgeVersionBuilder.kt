// Stand-in for FlowUpdater's Forge builder (FlowUpdater is not served here); the version is
// "<game version>-<forge version>".
package fr.flowarg.flowupdater.versions.forge

import fr.flowarg.flowupdater.versions.ModLoaderVersionBuilder

class ForgeVersionBuilder : ModLoaderVersionBuilder<ForgeVersionBuilder>() {
    fun withForgeVersion(version: String) = apply { this.version = version }

    fun build() = build(
        { "https://maven.minecraftforge.net/net/minecraftforge/forge/$version/version.json" },
        { "$it-forge-${version.removePrefix("$it-")}.json" }
    )
}
