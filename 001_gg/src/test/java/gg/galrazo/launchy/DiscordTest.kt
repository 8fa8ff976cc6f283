/*
 * Tests DiscordService's rich presence against StandIns for the website and the Discord client.
 * The service first starts with no client present, then goes through a handshake and the first
 * SET_ACTIVITY. Two refreshes of the party size follow. The website is closed and reopened with
 * new answers between refreshes.
 */
package gg.galrazo.launchy

import gg.galrazo.launchy.data.service.DiscordService
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class DiscordTest {

    /** DiscordService as main's onInit starts it, first with no Discord, then over the Discord client stand-in. */
    @Test
    fun `without Discord the start goes on, and with it the presence is set on READY and refreshed from the server status`() {
        // This is a var so the website can be swapped mid-test. This first answer gives 12 players
        // out of 100.
        var website = StandIns.internet("players=12", "max=100")
        startLauncher()
        // With no Discord client open, the returned job must still complete, so join returns
        // instead of hanging.
        runBlocking { DiscordService.initializeRPC().join() }

        StandIns.discord().use { discord ->
            DiscordService.initializeRPC()
            // The handshake line must carry the application's client id.
            assertTrue(discord.awaitLine("Handshake").contains(""""client_id":"100000000000000001""""))
            val activity = discord.awaitLine("SET_ACTIVITY")
            // The party size is one more than the reported players, so players=12 gives 13.
            // max=100 gives the 100.
            listOf(
                """"details":"Joue sur launchy-client !"""",
                """"state":"En ligne"""",
                """"party":{"id":"launchy-client-Party","size":[13,100]}""",
                """{"label":"Rejoignez-nous","url":"https://www.launchy-client.test/"}""",
                """{"label":"Discord","url":"https://discord.gg/launchy-client"}""",
                """"assets":{"large_image":"logo","large_text":"launchy-client"}""",
                """"timestamps":{"start":""",
            ).forEach { assertTrue(activity.contains(it), "$it in $activity") }

            // A max of 0 keeps the previous max; the players still follow the answer.
            website.close()
            // With players=30 the size becomes 31, and max=0 leaves the earlier 100 in place.
            website = StandIns.internet("players=30", "max=0")
            runBlocking { DiscordService.updateActivity() }
            discord.awaitLine(""""size":[31,100]""")

            // No answer keeps both.
            website.close()
            // The website is closed, so the request gets no answer, and the presence keeps
            // [31,100] rather than dropping to zero.
            runBlocking { DiscordService.updateActivity() }
            discord.awaitLine(""""size":[31,100]""")
        }
    }
}
