// Stand-in for FlowUpdater's NeoForge builder (FlowUpdater is not served here).
package fr.flowarg.flowupdater.versions.neoforge

import fr.flowarg.flowupdater.versions.ModLoaderVersionBuilder

class NeoForgeVersionBuilder : ModLoaderVersionBuilder<NeoForgeVersionBuilder>() {
    fun withNeoForgeVersion(version: String) = apply { this.version = version }

    fun build() = build(
        { "https://maven.neoforged.net/releases/net/neoforged/neoforge/$version/version.json" },
        { "neoforge-$version.json" }
    )
}
