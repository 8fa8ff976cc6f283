/*
 * Keeps a local internal config in a JSON file and fetches an external config over HTTP, caching
 * each in memory after first use. createInternalConfig writes defaults only when the file is
 * missing. saveInternalConfig overwrites both the file and the cache. The getters load lazily on
 * first read.
 */
package gg.galrazo.launchy.data.config

import gg.galrazo.launchy.core.Paths
import gg.galrazo.launchy.data.web.WebHelper
import gg.galrazo.launchy.ui.theme.resource.StringResource

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.http.HttpResponse
import java.nio.file.Files

import kotlinx.serialization.json.Json

object ConfigManager {
    private val configPath = Paths.CONFIG_PATH
    private var internalConfigValue: InternalConfig? = null
    private var externalConfigValue: ExternalConfig? = null
    /**
     * Parsing is lenient and skips unknown keys, and encoding writes every field including
     * defaults, so the saved file lists every setting.
     */
    val json = Json { ignoreUnknownKeys = true; isLenient = true; prettyPrint = true; encodeDefaults = true }

    fun createInternalConfig() {
        if (Files.notExists(configPath)) {
            Files.createFile(configPath)
            saveInternalConfig()
        }
    }

    fun saveInternalConfig(config: InternalConfig = InternalConfig()) {
        val jsonContent = json.encodeToString(InternalConfig.serializer(), config)
        BufferedWriter(OutputStreamWriter(Files.newOutputStream(configPath), Charsets.UTF_8), DEFAULT_BUFFER_SIZE).use { it.write(jsonContent) }
        internalConfigValue = config
    }

    val internalConfig: InternalConfig get() = internalConfigValue ?: loadInternalConfig().also { internalConfigValue = it }

    val externalConfig: ExternalConfig get() = externalConfigValue ?: loadExternalConfig().also { externalConfigValue = it }

    private fun loadInternalConfig(): InternalConfig {
        val jsonContent = BufferedReader(InputStreamReader(Files.newInputStream(configPath), Charsets.UTF_8), DEFAULT_BUFFER_SIZE).use { reader -> reader.readText() }
        // Unparseable content falls back to defaults in memory without rewriting the file.
        return runCatching { json.decodeFromString(InternalConfig.serializer(), jsonContent) }.getOrElse { InternalConfig() }
    }

    private fun loadExternalConfig(): ExternalConfig {
        val response = WebHelper.request(StringResource.configURL, HttpResponse.BodyHandlers.ofString())
        // Only status 200 is accepted and any other code throws; since nothing is cached then, the
        // next read retries the request.
        if (response.statusCode() != 200) throw RuntimeException("Failed to load external config: ${response.statusCode()}")
        return json.decodeFromString(ExternalConfig.serializer(), response.body())
    }
}
