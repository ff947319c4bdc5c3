/*
 * Builds Text values through overloaded helpers and resolves them to strings with a Context;
 * Composables read plain resources through stringResource instead.
 */
@file:JvmName("TextKt")

package shared

import android.content.Context
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

fun text(text: String) = Text.Pure(text)
fun text(@StringRes id: Int) = Text.Resource(id)
fun text(@StringRes id: Int, vararg args: Text) = Text.WithArgs(id, args.asList())
/**
 * Renamed on the JVM because this extension and text(String) would otherwise compile to the same
 * static signature.
 */
@JvmName("stringText") fun String.text() = text(this)
/**
 * With no arguments this yields a plain Resource, not a WithArgs holding an empty list.
 */
fun @receiver:StringRes Int.text(vararg args: Text): Text = if (args.isEmpty()) text(this) else text(this, *args)

fun Text.value(context: Context): String = when (this) {
    is Text.Pure -> value
    is Text.Resource -> context.getString(id)
    is Text.WithArgs -> context.getString(id, *args.map { it.value(context) }.toTypedArray())
}

@Composable
fun str(@StringRes id: Int): String = stringResource(id)
