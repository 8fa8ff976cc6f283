// Stand-in for FlowUpdater's mod file deleter (FlowUpdater is not served here): when enabled, mods
// that the mod list no longer names are removed from the mods folder.
package fr.flowarg.flowupdater.utils

import java.nio.file.Files
import java.nio.file.Path

class ModFileDeleter(private val useFileDeleter: Boolean) {
    fun delete(modsDir: Path, keptNames: Set<String>) {
        if (!useFileDeleter || Files.notExists(modsDir)) return
        Files.list(modsDir).use { files ->
            files.filter { it.fileName.toString() !in keptNames }.forEach { Files.deleteIfExists(it) }
        }
    }
}
