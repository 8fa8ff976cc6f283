/*
 * Shared logger that writes to launcher.log in the logs folder, tagged with the launcher name.
 */
package gg.galrazo.launchy.core

import fr.flowarg.flowlogger.Logger

import gg.galrazo.launchy.ui.theme.resource.StringResource

object ErrorHandler {
    private val loggerPath = Paths.LOGS_PATH.resolve("launcher.log")
    val logger: Logger = Logger("[${StringResource.launcherName}-Launchy]", loggerPath)
}
