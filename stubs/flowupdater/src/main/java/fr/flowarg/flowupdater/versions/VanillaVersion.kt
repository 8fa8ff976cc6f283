// Stand-in for FlowUpdater's vanilla version (FlowUpdater is not served here).
package fr.flowarg.flowupdater.versions

/**
 * The library takes the JSON URL from Mojang's manifest.
 */
class VanillaVersion private constructor(val name: String) {
    /** The version JSON on the game files host, in the format NoFramework reads. */
    val jsonUrl get() = "https://piston-meta.mojang.com/mc/game/$name.json"

    class VanillaVersionBuilder {
        private var name = ""

        fun withName(name: String) = apply { this.name = name }

        fun build(): VanillaVersion {
            require(name.isNotBlank()) { "The vanilla version name cannot be blank" }
            return VanillaVersion(name)
        }
    }
}
