// Stand-in for FlowUpdater's Fabric builder (FlowUpdater is not served here).
package fr.flowarg.flowupdater.versions.fabric

import fr.flowarg.flowupdater.versions.ModLoaderVersionBuilder

class FabricVersionBuilder : ModLoaderVersionBuilder<FabricVersionBuilder>() {
    fun withFabricVersion(version: String) = apply { this.version = version }

    fun build() = build(
        { "https://meta.fabricmc.net/v2/versions/loader/$it/$version/profile/json" },
        { "fabric-loader-$version-$it.json" }
    )
}
