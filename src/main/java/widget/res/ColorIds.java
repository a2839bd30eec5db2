/*
 * Holds one static int constant, colorId; the abstract class cannot be instantiated directly.
 */
package widget.res;

public abstract class ColorIds {
  public static final int colorId = 2131689516;
}
