/*
 * Builds one DrawableResource for each image under the Res.drawable receiver, and provides a
 * function that registers all of them in a caller's map by plain name. Each image value points at
 * a single file below the shared MD path prefix. Each property is independent: its value is built
 * on first read and then reused, so nothing exists until a screen or the collector reads it. The
 * collector reads every property, which forces all of them into existence. Names in the collector
 * and the property list are kept in step by hand, so adding or removing an image means editing
 * both.
 */
package gg.galrazo.launchy.ui

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

/**
 * Path prefix for every entry below. A path is this prefix plus "drawable/" and a file name, so
 * arrow_left_icon resolves to
 * "composeResources/gg.galrazo.launchy.ui/drawable/arrow_left_icon.svg". A private top-level val
 * is visible only in its own file, so the font file can declare its own MD in the same package
 * without a clash.
 */
private val MD: String = "composeResources/gg.galrazo.launchy.ui/"

/**
 * Every property has this shape: an extension val on Res.drawable backed by Kotlin's lazy
 * delegate. Its default mode is synchronized, so concurrent first reads still build one instance,
 * and later reads return that same object.
 */
internal val Res.drawable.arrow_left_icon: DrawableResource by
    lazy {
        // The first argument is the resource ID: "drawable:" plus the property name. The set holds
        // one ResourceItem with an empty qualifier set, so this one file serves every
        // configuration instead of being chosen per locale, theme or density.
        DrawableResource(
          "drawable:arrow_left_icon",
          setOf(
            ResourceItem(setOf(),
      MD + "drawable/arrow_left_icon.svg", -1, -1),
          )
      )
    }

internal val Res.drawable.arrow_right_icon: DrawableResource by
    lazy {
        DrawableResource(
          "drawable:arrow_right_icon",
          setOf(
            ResourceItem(setOf(),
      MD + "drawable/arrow_right_icon.svg", -1, -1),
          )
      )
    }

internal val Res.drawable.back_icon: DrawableResource by
    lazy {
        DrawableResource(
          "drawable:back_icon",
          setOf(
            ResourceItem(setOf(),
      MD + "drawable/back_icon.svg", -1, -1),
          )
      )
    }

/**
 * Most entries name .svg vector files, but this one points at a .png. The other raster entries are
 * icon, logo, newsImage2 and steve_head. The path is used as written, so its extension has to
 * match the packaged file.
 */
internal val Res.drawable.background: DrawableResource by
    lazy {
        DrawableResource(
          "drawable:background",
          setOf(
            ResourceItem(setOf(),
      MD + "drawable/background.png", -1, -1),
          )
      )
    }

internal val Res.drawable.close_icon: DrawableResource by
    lazy {
        DrawableResource(
          "drawable:close_icon",
          setOf(
            ResourceItem(setOf(),
      MD + "drawable/close_icon.svg", -1, -1),
          )
      )
    }

internal val Res.drawable.discord_icon: DrawableResource by
    lazy {
        DrawableResource(
          "drawable:discord_icon",
          setOf(
            ResourceItem(setOf(),
      MD + "drawable/discord_icon.svg", -1, -1),
          )
      )
    }

internal val Res.drawable.display_icon: DrawableResource by
    lazy {
        DrawableResource(
          "drawable:display_icon",
          setOf(
            ResourceItem(setOf(),
      MD + "drawable/display_icon.svg", -1, -1),
          )
      )
    }

internal val Res.drawable.download_icon: DrawableResource by
    lazy {
        DrawableResource(
          "drawable:download_icon",
          setOf(
            ResourceItem(setOf(),
      MD + "drawable/download_icon.svg", -1, -1),
          )
      )
    }

internal val Res.drawable.error_icon: DrawableResource by
    lazy {
        DrawableResource(
          "drawable:error_icon",
          setOf(
            ResourceItem(setOf(),
      MD + "drawable/error_icon.svg", -1, -1),
          )
      )
    }

internal val Res.drawable.folder_icon: DrawableResource by
    lazy {
        DrawableResource(
          "drawable:folder_icon",
          setOf(
            ResourceItem(setOf(),
      MD + "drawable/folder_icon.svg", -1, -1),
          )
      )
    }

internal val Res.drawable.general_icon: DrawableResource by
    lazy {
        DrawableResource(
          "drawable:general_icon",
          setOf(
            ResourceItem(setOf(),
      MD + "drawable/general_icon.svg", -1, -1),
          )
      )
    }

internal val Res.drawable.icon: DrawableResource by
    lazy {
        DrawableResource(
          "drawable:icon",
          setOf(
            ResourceItem(setOf(),
      MD + "drawable/icon.png", -1, -1),
          )
      )
    }

internal val Res.drawable.information_icon: DrawableResource by
    lazy {
        DrawableResource(
          "drawable:information_icon",
          setOf(
            ResourceItem(setOf(),
      MD + "drawable/information_icon.svg", -1, -1),
          )
      )
    }

internal val Res.drawable.lock_icon: DrawableResource by
    lazy {
        DrawableResource(
          "drawable:lock_icon",
          setOf(
            ResourceItem(setOf(),
      MD + "drawable/lock_icon.svg", -1, -1),
          )
      )
    }

internal val Res.drawable.logo: DrawableResource by
    lazy {
        DrawableResource(
          "drawable:logo",
          setOf(
            ResourceItem(setOf(),
      MD + "drawable/logo.png", -1, -1),
          )
      )
    }

internal val Res.drawable.logout_icon: DrawableResource by
    lazy {
        DrawableResource(
          "drawable:logout_icon",
          setOf(
            ResourceItem(setOf(),
      MD + "drawable/logout_icon.svg", -1, -1),
          )
      )
    }

internal val Res.drawable.microsoft_icon: DrawableResource by
    lazy {
        DrawableResource(
          "drawable:microsoft_icon",
          setOf(
            ResourceItem(setOf(),
      MD + "drawable/microsoft_icon.svg", -1, -1),
          )
      )
    }

internal val Res.drawable.more_icon: DrawableResource by
    lazy {
        DrawableResource(
          "drawable:more_icon",
          setOf(
            ResourceItem(setOf(),
      MD + "drawable/more_icon.svg", -1, -1),
          )
      )
    }

/**
 * This is the only camelCase name here. The property, the ID "drawable:newsImage2", the file name
 * and the collector key all keep the same casing, and map keys are case-sensitive, so a lookup by
 * "newsimage2" would find nothing.
 */
internal val Res.drawable.newsImage2: DrawableResource by
    lazy {
        DrawableResource(
          "drawable:newsImage2",
          setOf(
            ResourceItem(setOf(),
      MD + "drawable/newsImage2.png", -1, -1),
          )
      )
    }

internal val Res.drawable.play_icon: DrawableResource by
    lazy {
        DrawableResource(
          "drawable:play_icon",
          setOf(
            ResourceItem(setOf(),
      MD + "drawable/play_icon.svg", -1, -1),
          )
      )
    }

internal val Res.drawable.settings_icon: DrawableResource by
    lazy {
        DrawableResource(
          "drawable:settings_icon",
          setOf(
            ResourceItem(setOf(),
      MD + "drawable/settings_icon.svg", -1, -1),
          )
      )
    }

internal val Res.drawable.steve_head: DrawableResource by
    lazy {
        DrawableResource(
          "drawable:steve_head",
          setOf(
            ResourceItem(setOf(),
      MD + "drawable/steve_head.png", -1, -1),
          )
      )
    }

internal val Res.drawable.success_icon: DrawableResource by
    lazy {
        DrawableResource(
          "drawable:success_icon",
          setOf(
            ResourceItem(setOf(),
      MD + "drawable/success_icon.svg", -1, -1),
          )
      )
    }

internal val Res.drawable.tiktok_icon: DrawableResource by
    lazy {
        DrawableResource(
          "drawable:tiktok_icon",
          setOf(
            ResourceItem(setOf(),
      MD + "drawable/tiktok_icon.svg", -1, -1),
          )
      )
    }

internal val Res.drawable.twitter_icon: DrawableResource by
    lazy {
        DrawableResource(
          "drawable:twitter_icon",
          setOf(
            ResourceItem(setOf(),
      MD + "drawable/twitter_icon.svg", -1, -1),
          )
      )
    }

internal val Res.drawable.user_icon: DrawableResource by
    lazy {
        DrawableResource(
          "drawable:user_icon",
          setOf(
            ResourceItem(setOf(),
      MD + "drawable/user_icon.svg", -1, -1),
          )
      )
    }

internal val Res.drawable.website_icon: DrawableResource by
    lazy {
        DrawableResource(
          "drawable:website_icon",
          setOf(
            ResourceItem(setOf(),
      MD + "drawable/website_icon.svg", -1, -1),
          )
      )
    }

internal val Res.drawable.youtube_icon: DrawableResource by
    lazy {
        DrawableResource(
          "drawable:youtube_icon",
          setOf(
            ResourceItem(setOf(),
      MD + "drawable/youtube_icon.svg", -1, -1),
          )
      )
    }

/**
 * Kotlin opt-in marker: a caller of this function must itself opt in to InternalResourceApi or
 * carry the annotation, which keeps the collector out of ordinary UI code.
 */
@InternalResourceApi
internal fun _collectMainDrawable0Resources(map: MutableMap<String, DrawableResource>) {
  // Keys are added in alphabetical order, for example back_icon before background because '_'
  // sorts before 'g'. The order has no effect on lookup, but it makes a missing or extra entry
  // easy to spot against the property list.
  map.put("arrow_left_icon", Res.drawable.arrow_left_icon)
  map.put("arrow_right_icon", Res.drawable.arrow_right_icon)
  map.put("back_icon", Res.drawable.back_icon)
  map.put("background", Res.drawable.background)
  map.put("close_icon", Res.drawable.close_icon)
  map.put("discord_icon", Res.drawable.discord_icon)
  map.put("display_icon", Res.drawable.display_icon)
  map.put("download_icon", Res.drawable.download_icon)
  map.put("error_icon", Res.drawable.error_icon)
  map.put("folder_icon", Res.drawable.folder_icon)
  map.put("general_icon", Res.drawable.general_icon)
  map.put("icon", Res.drawable.icon)
  map.put("information_icon", Res.drawable.information_icon)
  map.put("lock_icon", Res.drawable.lock_icon)
  map.put("logo", Res.drawable.logo)
  map.put("logout_icon", Res.drawable.logout_icon)
  map.put("microsoft_icon", Res.drawable.microsoft_icon)
  map.put("more_icon", Res.drawable.more_icon)
  map.put("newsImage2", Res.drawable.newsImage2)
  map.put("play_icon", Res.drawable.play_icon)
  map.put("settings_icon", Res.drawable.settings_icon)
  map.put("steve_head", Res.drawable.steve_head)
  map.put("success_icon", Res.drawable.success_icon)
  map.put("tiktok_icon", Res.drawable.tiktok_icon)
  map.put("twitter_icon", Res.drawable.twitter_icon)
  map.put("user_icon", Res.drawable.user_icon)
  map.put("website_icon", Res.drawable.website_icon)
  // This is the last of 28 keys, one for each of the 28 properties. A new drawable can be reached
  // through this map only once a matching put is added here.
  map.put("youtube_icon", Res.drawable.youtube_icon)
}
