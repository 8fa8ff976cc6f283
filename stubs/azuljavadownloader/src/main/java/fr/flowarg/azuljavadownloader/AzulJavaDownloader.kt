// Stand-in for AzulJavaDownloader and Azul's JRE download service, which cannot be had here: only
// the members the launcher calls. A plain stand-in: it "installs" the requested JRE by linking the
// Java runtime this process runs on into the target folder, under a zulu folder name.
package fr.flowarg.azuljavadownloader

import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths

enum class AzulJavaArch { X64, AARCH64 }

enum class AzulJavaOS { WINDOWS, MACOS, LINUX }

enum class AzulJavaType { JDK, JRE }

data class RequestedJavaInfo(val javaVersion: String, val type: AzulJavaType, val os: AzulJavaOS, val arch: AzulJavaArch)

data class AzulJavaBuildInfo(val name: String, val javaHome: Path)

class AzulJavaDownloader {
    /**
     * Makes no request, unlike the library, which asks Azul's service for a matching build.
     */
    fun getBuildInfo(info: RequestedJavaInfo) = AzulJavaBuildInfo(
        "zulu${info.javaVersion}-${info.type.name.lowercase()}-${info.os.name.lowercase()}_${info.arch.name.lowercase()}",
        Paths.get(System.getProperty("java.home"))
    )

    fun downloadAndInstall(buildInfo: AzulJavaBuildInfo, target: Path): Path {
        Files.createDirectories(target)
        return Files.createSymbolicLink(target.resolve(buildInfo.name), buildInfo.javaHome)
    }
}
