/*
 * Supported loaders, each found by its exact configured loaderName.
 */
package gg.galrazo.launchy.data.game

enum class ModLoader(val loaderName: String) {
    VANILLA("Vanilla"),
    NEO_FORGE("NeoForge"),
    FORGE("Forge"),
    OLD_FORGE("OldForge"),
    VERY_OLD_FORGE("VeryOldForge"),
    FABRIC("Fabric"),
}
