/*
 * Names the three severity levels a toast can be shown with.
 */
package gg.galrazo.launchy.ui.component

enum class ToastLevel {
    Success, Information, Error
}
