package gg.galrazo.launchy.ui.component

/**
 * The looks a ThemeButton can take: Primary for the main action, Secondary beside it, Black for
 * sign-in, Icon for square icon-only buttons.
 */
enum class ButtonStyle {
    /**
     * A new style needs its own branch in ThemeButton's background when, which must cover every
     * style.
     */
    Primary, Secondary, Black, Icon
}
