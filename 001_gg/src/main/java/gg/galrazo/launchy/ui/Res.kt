package gg.galrazo.launchy.ui

import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.getResourceUri
import org.jetbrains.compose.resources.readResourceBytes

/**
 * This object should be used to access application resources in code:
 *
 * - Font resources: `Res.font.myfont`
 * - String resources: `Res.string.hello`
 * - Drawable resources: `Res.drawable.myimage`
 * - Other resources: `Res.readBytes("files/myfile.txt")`
 */
object Res {

    @ExperimentalResourceApi
    suspend fun readBytes(path: String): ByteArray {
        // The prefix must match MD in String0_main.kt, or lookups miss the packaged files.
        return readResourceBytes("composeResources/gg.galrazo.launchy.ui/$path")
    }

    fun getUri(path: String): String {
        return getResourceUri("composeResources/gg.galrazo.launchy.ui/$path")
    }

    /**
     * These empty objects are receivers for extension properties such as Res.string.title.
     */
    object drawable

    object string

    object array

    object plurals

    object font

}
