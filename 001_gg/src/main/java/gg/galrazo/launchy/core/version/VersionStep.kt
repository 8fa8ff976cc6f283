/*
 * Lists the launcher update stages, each with a French label in stepName.
 */
package gg.galrazo.launchy.core.version

enum class VersionStep(val stepName: String) {
  LOADING("Chargement du launcher"),
  DOWNLOADING("Téléchargement du launcher"),
  INSTALLATION("Installation du launcher"),
  LAUNCHING("Lancement du launcher"),
  ERROR("Erreur survenue !")
}
