/*
 * Keyboard action that carries a callback to run.
 */
package ui.common

class Done(val run: () -> Unit) : KeyboardAction
