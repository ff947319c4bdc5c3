/*
 * Declares StateApi, an annotation class that takes no parameters.
 */
package ui.payu

annotation class StateApi
