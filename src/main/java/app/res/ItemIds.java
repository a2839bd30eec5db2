/*
 * Holds one static int constant; the abstract class cannot be instantiated directly.
 */
package app.res;

public abstract class ItemIds {
  public static final int itemId = 2131296535;
}
