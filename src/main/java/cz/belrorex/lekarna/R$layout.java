/*
 * Holds the one layout resource id as a mutable static int.
 */
package cz.belrorex.lekarna;

public final class R$layout {
  public static int payu_card = 0x7f0c006d;
}
