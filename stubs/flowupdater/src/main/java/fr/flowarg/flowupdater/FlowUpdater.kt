// Stand-in for FlowUpdater (no registry here serves it, and the real library would outgrow its
// callers): only the members the launcher calls. update(dir) installs a game version from the
// game files host into the layout that NoFramework reads with GameFolder.FLOW_UPDATER
// (<dir>/<version>.json, the mod loader's JSON, client.jar, libraries/), then the mods and the
// external files, each checked against its sha1, reporting steps and bytes to the callback.
package fr.flowarg.flowupdater

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import fr.flowarg.flowlogger.ILogger
import fr.flowarg.flowupdater.download.DownloadList
import fr.flowarg.flowupdater.download.IProgressCallback
import fr.flowarg.flowupdater.download.Step
import fr.flowarg.flowupdater.download.json.ExternalFile
import fr.flowarg.flowupdater.utils.UpdaterOptions
import fr.flowarg.flowupdater.versions.ModLoaderVersion
import fr.flowarg.flowupdater.versions.VanillaVersion
import java.io.IOException
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.nio.file.Files
import java.nio.file.Path
import java.security.MessageDigest

class FlowUpdater private constructor(
    private val logger: ILogger?,
    private val vanillaVersion: VanillaVersion,
    private val modLoaderVersion: ModLoaderVersion?,
    private val externalFiles: List<ExternalFile>,
    private val callback: IProgressCallback?,
) {
    private class Download(val url: String, val target: Path, val sha1: String, val size: Long)

    fun update(dir: Path) {
        step(Step.INTEGRATION)
        Files.createDirectories(dir)

        step(Step.READ)
        val version = vanillaVersion.name
        val vanillaJson = readText(vanillaVersion.jsonUrl)
        val vanilla = JsonParser.parseString(vanillaJson).asJsonObject
        val client = vanilla.getAsJsonObject("downloads").getAsJsonObject("client")
        val libraries = libraries(vanilla, dir) + download(client, "url", dir.resolve("client.jar"))
        val assetIndex = vanilla.getAsJsonObject("assetIndex")
        /**
         * Only the asset index is fetched, unlike FlowUpdater, which also downloads the asset
         * objects that the index lists.
         */
        val assets = listOf(download(assetIndex, "url", dir.resolve("assets/indexes/${assetIndex["id"].asString}.json")))
        val loaderJson = modLoaderVersion?.let { readText(it.jsonUrl(version)) }
        val loaderLibraries = loaderJson?.let { libraries(JsonParser.parseString(it).asJsonObject, dir) }.orEmpty()
        val mods = modLoaderVersion?.mods?.takeIf { it.isNotBlank() }?.let { url ->
            JsonParser.parseString(readText(url)).asJsonObject.getAsJsonArray("mods").map {
                val mod = it.asJsonObject
                download(mod, "downloadURL", dir.resolve("mods").resolve(mod["name"].asString))
            }
        }.orEmpty()
        val externals = externalFiles.map { Download(it.downloadURL, dir.resolve(it.path), it.sha1, it.size) }
        val info = DownloadList.DownloadInfo((libraries + assets + loaderLibraries + mods + externals).sumOf { it.size })
        Files.writeString(dir.resolve("$version.json"), vanillaJson)

        step(Step.DL_LIBS)
        libraries.forEach { fetch(it, info) }
        step(Step.DL_ASSETS)
        assets.forEach { fetch(it, info) }
        step(Step.EXTRACT_NATIVES)
        /**
         * The natives folder is only created and left empty, whereas FlowUpdater extracts the
         * native libraries into it.
         */
        Files.createDirectories(dir.resolve("natives"))

        step(Step.MOD_LOADER)
        if (modLoaderVersion != null && loaderJson != null) {
            Files.writeString(dir.resolve(modLoaderVersion.jsonName(version)), loaderJson)
            loaderLibraries.forEach { fetch(it, info) }
        }
        step(Step.MODS)
        mods.forEach { fetch(it, info) }
        modLoaderVersion?.fileDeleter?.delete(dir.resolve("mods"), mods.map { it.target.fileName.toString() }.toSet())

        step(Step.EXTERNAL_FILES)
        externals.forEach { fetch(it, info) }
        /**
         * POST_EXECUTIONS is reported without anything being run.
         */
        step(Step.POST_EXECUTIONS)
        step(Step.END)
    }

    private fun step(step: Step) {
        logger?.info("[FlowUpdater] $step")
        callback?.step(step)
    }

    private fun download(json: JsonObject, urlKey: String, target: Path) =
        Download(json[urlKey].asString, target, json["sha1"].asString, json["size"].asLong)

    private fun libraries(versionJson: JsonObject, dir: Path) = versionJson.getAsJsonArray("libraries").mapNotNull {
        val artifact = it.asJsonObject.getAsJsonObject("downloads")?.getAsJsonObject("artifact") ?: return@mapNotNull null
        download(artifact, "url", dir.resolve("libraries").resolve(artifact["path"].asString))
    }

    /** A file already there with the right sha1 is kept; a download whose sha1 differs fails the update. */
    private fun fetch(download: Download, info: DownloadList.DownloadInfo) {
        if (!Files.isRegularFile(download.target) || sha1(Files.readAllBytes(download.target)) != download.sha1) {
            val bytes = readBytes(download.url)
            if (sha1(bytes) != download.sha1) throw IOException("Wrong sha1 for ${download.url}")
            Files.createDirectories(download.target.parent)
            Files.write(download.target, bytes)
        }
        info.increment(download.size)
        callback?.update(info)
    }

    class FlowUpdaterBuilder {
        private var logger: ILogger? = null
        private var vanillaVersion: VanillaVersion? = null
        private var modLoaderVersion: ModLoaderVersion? = null
        private var externalFiles: List<ExternalFile> = emptyList()
        private var callback: IProgressCallback? = null

        fun withLogger(logger: ILogger) = apply { this.logger = logger }

        /** Options only tune the real library's own checks and installers, which this stand-in does not run. */
        fun withUpdaterOptions(@Suppress("UNUSED_PARAMETER") options: UpdaterOptions) = this

        fun withVanillaVersion(vanillaVersion: VanillaVersion) = apply { this.vanillaVersion = vanillaVersion }

        fun withModLoaderVersion(modLoaderVersion: ModLoaderVersion) = apply { this.modLoaderVersion = modLoaderVersion }

        fun withExternalFiles(externalFiles: List<ExternalFile>) = apply { this.externalFiles = externalFiles }

        fun withProgressCallback(callback: IProgressCallback) = apply { this.callback = callback }

        fun build() = FlowUpdater(
            logger,
            requireNotNull(vanillaVersion) { "A vanilla version is required" },
            modLoaderVersion,
            externalFiles,
            callback
        )
    }

    companion object {
        private val client = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NORMAL).build()

        fun readBytes(url: String): ByteArray {
            val response = client.send(HttpRequest.newBuilder(URI.create(url)).build(), HttpResponse.BodyHandlers.ofByteArray())
            if (response.statusCode() != 200) throw IOException("HTTP ${response.statusCode()} for $url")
            return response.body()
        }

        fun readText(url: String) = String(readBytes(url), Charsets.UTF_8)

        fun sha1(bytes: ByteArray): String =
            MessageDigest.getInstance("SHA-1").digest(bytes).joinToString("") { "%02x".format(it) }
    }
}
