package ui.common

/**
 * The keyboard action of an InputField: Done or Next.
 */
sealed interface KeyboardAction
