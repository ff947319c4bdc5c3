/*
 * Holds one xml resource id as a mutable static int.
 */
package cz.belrorex.lekarna;

public final class R$xml {
  public static int remote_config_defaults = 0x7f140002;
}
