/*
 * Each constant carries a French label, stepName, for showing the update stage to the user,
 * declared in order from preparation to finished.
 */
package gg.galrazo.launchy.data.game.updater

enum class UpdateStep(val stepName: String) {
    INTEGRATION("Préparation en cours"),
    MOD_PACK("Téléchargement du modpack"),
    READ("Chargement du json"),
    DL_LIBS("Téléchargement des librairies"),
    DL_ASSETS("Téléchargement des assets"),
    EXTRACT_NATIVES("Extraction des natives"),
    MOD_LOADER("Préparation du ModLoader"),
    MODS("Téléchargement des mods"),
    EXTERNAL_FILES("Téléchargement des derniers fichiers"),
    POST_EXECUTIONS("Dernière ligne droite"),
    END("Téléchargement terminé")
}
