/*
 * Pairs a three-element int array with named positions, so attrIds[secondIndex] reads the middle
 * entry.
 */
package app.res;

public abstract class StyleableAttrIds {
  // Indices into attrIds
  public static final int firstIndex = 0;

  public static final int secondIndex = 1;

  public static final int thirdIndex = 2;

  public static final int[] attrIds = new int[]{
          2130968615,
          2130968616,
          2130968617
  };


}
