/*
 * Exposes, as extension properties on Res, lazily built maps of drawable, string, string-array,
 * plural-string and font resources keyed by name. Each map is created on first access, filled by
 * passing it to the matching collector function where one is called, and then shared for every
 * later read.
 */
package gg.galrazo.launchy.ui

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

/**
 * By lazy defaults to synchronized initialization, so concurrent first reads run the collector
 * once.
 */
private val allDrawableResourcesLazy: Map<String, DrawableResource> by lazy {
  val map = mutableMapOf<String, DrawableResource>()
  _collectMainDrawable0Resources(map)
  map
}

val Res.allDrawableResources: Map<String, DrawableResource>
  get() = allDrawableResourcesLazy

private val allStringResourcesLazy: Map<String, StringResource> by lazy {
  val map = mutableMapOf<String, StringResource>()
  _collectMainString0Resources(map)
  map
}

val Res.allStringResources: Map<String, StringResource>
  get() = allStringResourcesLazy

/**
 * No collector is called here, so this map and the plural-string map stay empty.
 */
private val allStringArrayResourcesLazy: Map<String, StringArrayResource> by lazy {
  val map = mutableMapOf<String, StringArrayResource>()
  map
}

val Res.allStringArrayResources: Map<String, StringArrayResource>
  get() = allStringArrayResourcesLazy

private val allPluralStringResourcesLazy: Map<String, PluralStringResource> by lazy {
  val map = mutableMapOf<String, PluralStringResource>()
  map
}

val Res.allPluralStringResources: Map<String, PluralStringResource>
  get() = allPluralStringResourcesLazy

private val allFontResourcesLazy: Map<String, FontResource> by lazy {
  val map = mutableMapOf<String, FontResource>()
  _collectMainFont0Resources(map)
  map
}

val Res.allFontResources: Map<String, FontResource>
  get() = allFontResourcesLazy
