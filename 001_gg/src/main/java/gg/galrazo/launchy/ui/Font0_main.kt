/*
 * Declares the four Lexend weights as lazily built FontResource values under Res.font, each tied
 * to one .ttf file, plus a collector that puts all four into a caller's map by name and so forces
 * each to be created.
 */
package gg.galrazo.launchy.ui

import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

/**
 * Same prefix value as the drawable file's own MD. Font paths append "font/" and the file name.
 */
private val MD: String = "composeResources/gg.galrazo.launchy.ui/"

/**
 * The property and key use underscores but the file name uses a hyphen, so Lexend_Bold maps to
 * "composeResources/gg.galrazo.launchy.ui/font/Lexend-Bold.ttf".
 */
internal val Res.font.Lexend_Bold: FontResource by
    lazy {
        FontResource(
          "font:Lexend_Bold",
          setOf(
            ResourceItem(setOf(),
      MD + "font/Lexend-Bold.ttf", -1, -1),
          )
      )
    }

internal val Res.font.Lexend_Medium: FontResource by
    lazy {
        FontResource(
          "font:Lexend_Medium",
          setOf(
            ResourceItem(setOf(),
      MD + "font/Lexend-Medium.ttf", -1, -1),
          )
      )
    }

internal val Res.font.Lexend_Regular: FontResource by
    lazy {
        FontResource(
          "font:Lexend_Regular",
          setOf(
            ResourceItem(setOf(),
      MD + "font/Lexend-Regular.ttf", -1, -1),
          )
      )
    }

internal val Res.font.Lexend_SemiBold: FontResource by
    lazy {
        FontResource(
          "font:Lexend_SemiBold",
          setOf(
            ResourceItem(setOf(),
      MD + "font/Lexend-SemiBold.ttf", -1, -1),
          )
      )
    }

@InternalResourceApi
internal fun _collectMainFont0Resources(map: MutableMap<String, FontResource>) {
  map.put("Lexend_Bold", Res.font.Lexend_Bold)
  map.put("Lexend_Medium", Res.font.Lexend_Medium)
  map.put("Lexend_Regular", Res.font.Lexend_Regular)
  map.put("Lexend_SemiBold", Res.font.Lexend_SemiBold)
}
