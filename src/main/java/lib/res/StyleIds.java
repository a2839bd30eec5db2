/*
 * Holds one static int constant, styleId, read without creating any instance.
 */
package lib.res;

public abstract class StyleIds {
  public static final int styleId = 2131756066;
}
