/*
 * Declares the application's string resources as extension properties on Res.string, each built
 * lazily and each pointing at a byte range inside one shared values file under the MD prefix. The
 * collector function at the end copies every one of these into a map the caller supplies, keyed by
 * resource name, and reading each property there makes its lazy value initialise.
 */
package gg.galrazo.launchy.ui

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Prefix shared by every path below; it is the same directory that Res.readBytes and Res.getUri
 * prepend.
 */
private const val MD = "composeResources/gg.galrazo.launchy.ui/"

/**
 * Each ResourceItem names the file, a byte offset and a length, so this entry covers bytes 10 to
 * 87 (10 + 78 = 88), and the next entry starts at 89. The empty qualifier set makes it the only,
 * unqualified variant.
 */
internal val Res.string.config_url: StringResource by lazy { StringResource("string:config_url", "config_url", setOf(
    ResourceItem(setOf(), "${MD}values/application.main.cvr", 10, 78),
)) }

internal val Res.string.java_version: StringResource by lazy { StringResource("string:java_version", "java_version", setOf(
    ResourceItem(setOf(), "${MD}values/application.main.cvr", 89, 24),
)) }

internal val Res.string.launcher_display_name: StringResource by lazy { StringResource("string:launcher_display_name", "launcher_display_name", setOf(
    ResourceItem(setOf(), "${MD}values/application.main.cvr", 114, 49),
)) }

internal val Res.string.launcher_name: StringResource by lazy { StringResource("string:launcher_name", "launcher_name", setOf(
    ResourceItem(setOf(), "${MD}values/application.main.cvr", 164, 41),
)) }

internal val Res.string.launchers_url: StringResource by lazy { StringResource("string:launchers_url", "launchers_url", setOf(
    ResourceItem(setOf(), "${MD}values/application.main.cvr", 206, 85),
)) }

internal val Res.string.minecraft_version: StringResource by lazy { StringResource("string:minecraft_version", "minecraft_version", setOf(
    ResourceItem(setOf(), "${MD}values/application.main.cvr", 292, 33),
)) }

internal val Res.string.modloader: StringResource by lazy { StringResource("string:modloader", "modloader", setOf(
    ResourceItem(setOf(), "${MD}values/application.main.cvr", 360, 25),
)) }

/**
 * Offsets need not follow declaration order: this entry starts at 326, before modloader's at 360.
 */
internal val Res.string.modloader_version: StringResource by lazy { StringResource("string:modloader_version", "modloader_version", setOf(
    ResourceItem(setOf(), "${MD}values/application.main.cvr", 326, 33),
)) }

internal val Res.string.primary_color: StringResource by lazy { StringResource("string:primary_color", "primary_color", setOf(
    ResourceItem(setOf(), "${MD}values/application.main.cvr", 386, 33),
)) }

internal val Res.string.secondary_color: StringResource by lazy { StringResource("string:secondary_color", "secondary_color", setOf(
    ResourceItem(setOf(), "${MD}values/application.main.cvr", 420, 35),
)) }

internal val Res.string.title: StringResource by lazy { StringResource("string:title", "title", setOf(
    ResourceItem(setOf(), "${MD}values/application.main.cvr", 456, 33),
)) }

/**
 * Map.put replaces any value already stored under the same key, so entries the map already holds
 * with these names are overwritten.
 */
@InternalResourceApi
internal fun _collectMainString0Resources(map: MutableMap<String, StringResource>) {
    map.put("config_url", Res.string.config_url)
    map.put("java_version", Res.string.java_version)
    map.put("launcher_display_name", Res.string.launcher_display_name)
    map.put("launcher_name", Res.string.launcher_name)
    map.put("launchers_url", Res.string.launchers_url)
    map.put("minecraft_version", Res.string.minecraft_version)
    map.put("modloader", Res.string.modloader)
    map.put("modloader_version", Res.string.modloader_version)
    map.put("primary_color", Res.string.primary_color)
    map.put("secondary_color", Res.string.secondary_color)
    map.put("title", Res.string.title)
}
