/*
 * Keeps the launcher's current Minecraft account in one shared, mutable authInfos value, filled by
 * Microsoft device-code sign-in, a stored session file or an offline name. Both authentication and
 * refreshAuthentication read the stored session through readSessionFromFile, which also refreshes
 * it over the network. They then write it back and record the profile name in the config. logout
 * clears authInfos, the remembered name and the file.
 */
package gg.galrazo.launchy.data.service

import com.google.gson.JsonParser
import fr.theshark34.openlauncherlib.minecraft.AuthInfos
import gg.galrazo.launchy.core.Paths
import gg.galrazo.launchy.data.config.ConfigManager
import java.nio.file.StandardOpenOption
import java.util.UUID
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import kotlin.io.path.createFile
import kotlin.io.path.deleteIfExists
import kotlin.io.path.exists
import kotlin.io.path.inputStream
import kotlin.io.path.notExists
import kotlin.io.path.outputStream
import kotlin.text.Charsets
import net.raphimc.minecraftauth.MinecraftAuth
import net.raphimc.minecraftauth.step.java.session.StepFullJavaSession.FullJavaSession
import net.raphimc.minecraftauth.step.msa.StepMsaDeviceCode.MsaDeviceCodeCallback

object AuthService {
    /**
     * Lazy, so the HTTP client is only built the first time a session is read, refreshed or
     * requested.
     */
    private val httpClient by lazy { MinecraftAuth.createHttpClient() }
    private val sessionsPath = Paths.APP_PATH.resolve("sessions")

    /**
     * Null until one of the sign-in methods runs, and again after logout; callers can read it but
     * only this object sets it.
     */
    var authInfos: AuthInfos? = null
        private set

    fun authentication(onLinkAvailable: (String) -> Unit) {
        // Try to retrieve the JavaSession from sessions, call Microsoft if not exists
        val javaSession = runCatching { readSessionFromFile() }.getOrNull() ?: run {
            // This device-code login blocks until the user finishes sign-in at the URI passed to
            // onLinkAvailable.
            MinecraftAuth.JAVA_DEVICE_CODE_LOGIN.getFromInput(
                httpClient,
                MsaDeviceCodeCallback { msaDeviceCode ->
                    onLinkAvailable(msaDeviceCode.directVerificationUri)
                }
            )
        }

        // The session is saved even when it came from the file, so the file keeps the tokens that
        // were just refreshed.
        saveSessionInFile(javaSession)

        authInfos = javaSession.toAuthInfos()
    }

    fun refreshAuthentication(): Boolean {
        if (sessionsPath.exists()) {
            // Any failure to read, parse or refresh the file counts as no session and returns
            // false, without falling back to a device-code login.
            val javaSession = runCatching { readSessionFromFile() }.getOrNull() ?: return false

            authInfos = javaSession.toAuthInfos()

            saveSessionInFile(javaSession)

            return true
        }

        return false
    }

    /**
     * The offline account: the name alone, with the UUID the game derives for offline players and
     * no token.
     */
    fun authenticationCracked(username: String) {
        // The same name always gives the same id: "OfflinePlayer:Steve" is hashed into a
        // name-based (version 3) UUID, and the token fields stay empty.
        val uuid = UUID.nameUUIDFromBytes("OfflinePlayer:$username".toByteArray(Charsets.UTF_8))
        authInfos = AuthInfos(username, "", uuid.toString(), "", "")
    }

    fun logout() {
        authInfos = null
        ConfigManager.internalConfig.copy(latestUsername = "").save()

        // deleteIfExists means logging out with no stored session does not throw.
        sessionsPath.deleteIfExists()
    }

    private fun saveSessionInFile(javaSession: FullJavaSession) {
        val sessionsJson = MinecraftAuth.JAVA_DEVICE_CODE_LOGIN.toJson(javaSession)
        if (sessionsPath.notExists()) {
            sessionsPath.createFile()
        }

        // TRUNCATE_EXISTING clears the old content, so a shorter JSON leaves no trailing bytes
        // from the previous session.
        sessionsPath.outputStream(StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING).use {
            it.bufferedWriter(Charsets.UTF_8).use { writer ->
                writer.write(sessionsJson.toString())
            }
        }

        ConfigManager.internalConfig.copy(latestUsername = javaSession.mcProfile.name).save()
    }

    private fun readSessionFromFile(): FullJavaSession? {
        if (sessionsPath.exists()) {
            sessionsPath
                .inputStream()
                .bufferedReader(Charsets.UTF_8)
                .use { reader ->
                    val loaded = MinecraftAuth.JAVA_DEVICE_CODE_LOGIN.fromJson(JsonParser.parseReader(reader).asJsonObject)
                    // Returns the refreshed session directly out of readSessionFromFile, and use
                    // still closes the reader.
                    return MinecraftAuth.JAVA_DEVICE_CODE_LOGIN.refresh(httpClient, loaded)
                }
        }
        return null
    }

    /**
     * Fills AuthInfos in positional order from the session profile; the last value is the Base64
     * of the name's UTF-8 bytes.
     */
    @OptIn(ExperimentalEncodingApi::class)
    private fun FullJavaSession.toAuthInfos() = AuthInfos(
        mcProfile.name,
        mcProfile.mcToken.accessToken,
        mcProfile.id.toString(),
        mcProfile.mcToken.xblXsts.userHash,
        Base64.encode(mcProfile.name.toByteArray()),
    )
}
