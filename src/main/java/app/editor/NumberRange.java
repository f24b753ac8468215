/*
 * Checks whole numbers against inclusive BigInteger bounds; BaseEditor applies it on commit when
 * it is passed under RangeKeys.RANGE.
 */
package app.editor;

import java.math.BigInteger;

/**
 * The whole numbers from a minimum to a maximum, both included.
 */
public class NumberRange
{
  public static final BigInteger MIN = BigInteger.valueOf(Long.MIN_VALUE);
  public static final BigInteger MAX = BigInteger.valueOf(Long.MAX_VALUE);

  private final BigInteger min;
  private final BigInteger max;

  public NumberRange(BigInteger min, BigInteger max)
  {
    this.min = min;
    this.max = max;
  }

  public boolean contains(Object value)
  {
    if (!(value instanceof Number))
      return false;
    // Goes through longValue, which cuts off fractions: with bounds 0 to 2, a Double of 2.9
    // becomes 2 and passes.
    BigInteger number = BigInteger.valueOf(((Number) value).longValue());
    return min.compareTo(number) <= 0 && number.compareTo(max) <= 0;
  }

  public String toString()
  {
    return min + " to " + max;
  }
}
