/*
 * Holds one static int constant, layoutId, read without creating any instance.
 */
package app.res;

public abstract class LayoutIds {
  public static final int layoutId = 2131492899;
}
