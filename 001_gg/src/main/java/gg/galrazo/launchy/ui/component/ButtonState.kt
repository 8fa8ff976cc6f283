package gg.galrazo.launchy.ui.component

/**
 * The states of a pressable element, as bounceClick animates them.
 */
enum class ButtonState {
    /**
     * Only these three states exist, so a when over them needs no else branch.
     */
    Idle, Pressed, Disabled
}
