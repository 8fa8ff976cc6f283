// Stand-in for FlowUpdater's external files (FlowUpdater is not served here): a file of the game
// folder, read from a JSON list {"extfiles": [{"path", "downloadURL", "sha1", "size"}]}.
package fr.flowarg.flowupdater.download.json

import com.google.gson.JsonParser
import fr.flowarg.flowupdater.FlowUpdater

data class ExternalFile(val path: String, val downloadURL: String, val sha1: String, val size: Long) {
    companion object {
        fun getExternalFilesFromJson(jsonUrl: String): List<ExternalFile> {
            if (jsonUrl.isBlank()) return emptyList()
            return JsonParser.parseString(FlowUpdater.readText(jsonUrl)).asJsonObject.getAsJsonArray("extfiles").map {
                val file = it.asJsonObject
                ExternalFile(
                    file["path"].asString,
                    file["downloadURL"].asString,
                    file["sha1"].asString,
                    file["size"].asLong
                )
            }
        }
    }
}
