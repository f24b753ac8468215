package app.editor;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * The decimals from a minimum to a maximum, both included.
 */
public class DecimalRange
{
  /**
   * Exact decimal forms of the largest double, so every finite double fits.
   */
  public static final BigDecimal MIN = new BigDecimal(-Double.MAX_VALUE);
  public static final BigDecimal MAX = new BigDecimal(Double.MAX_VALUE);

  private final Locale locale;
  private final BigDecimal min;
  private final BigDecimal max;

  /**
   * @param locale the locale that toString writes the bounds in; null takes the default locale
   */
  public DecimalRange(Locale locale, BigDecimal min, BigDecimal max)
  {
    this.locale = locale;
    this.min = min;
    this.max = max;
  }

  public boolean contains(Object value)
  {
    if (!(value instanceof Number))
      return false;
    // Built from toString, so 0.1 compares as 0.1, not as its binary expansion.
    BigDecimal number = new BigDecimal(value.toString());
    return min.compareTo(number) <= 0 && number.compareTo(max) <= 0;
  }

  public String toString()
  {
    // The bounds are written in the locale's style, such as grouping marks.
    NumberFormat format = NumberFormat.getNumberInstance(locale == null ? Locale.getDefault() : locale);
    return format.format(min) + " to " + format.format(max);
  }
}
