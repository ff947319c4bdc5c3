/*
 * Holds three mutable int id resources; values rise with name order.
 */
package cz.belrorex.lekarna;

public final class R$id {
  public static int new_card_view = 0x7f09018b;

  public static int terms = 0x7f090240;

  public static int use = 0x7f0902ba;
}
