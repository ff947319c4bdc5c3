/*
 * Holds one style resource id as a mutable static int.
 */
package cz.belrorex.lekarna;

public final class R$style {
  public static int DialogTheme = 0x7f120113;
}
