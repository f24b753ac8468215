package app.editor;

import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

import app.format.ValueFormatter;

/**
 * Formats numbers through a NumberFormat, without grouping unless it is switched on. A number
 * format made for a locale keeps every fraction digit of a double.
 */
public class NumberFormatHolder implements ValueFormatter
{
  private final NumberFormat format;

  /**
   * @param locale the locale of the text; null takes the default locale
   */
  public NumberFormatHolder(Locale locale)
  {
    this(NumberFormat.getNumberInstance(locale == null ? Locale.getDefault() : locale));
    // The default number format keeps only three fraction digits; this keeps 0.0001 from showing
    // as 0.
    format.setMaximumFractionDigits(340);
  }

  NumberFormatHolder(NumberFormat format)
  {
    this.format = format;
    // Grouping is off at first, so 1234 shows as "1234" and "1,234" does not parse.
    format.setGroupingUsed(false);
  }

  public void setGroupingUsed(boolean grouping)
  {
    format.setGroupingUsed(grouping);
  }

  /**
   * Only a text that is a number as a whole parses. Integer and Double give that type; an
   * Integer out of its range gives null.
   */
  public Object parse(String text, Class type)
  {
    String trimmed = text.trim();
    ParsePosition position = new ParsePosition(0);
    Number number = format.parse(trimmed, position);
    // A partial parse such as "12abc" stops at index 2 and gives null.
    if (number == null || position.getIndex() != trimmed.length())
      return null;
    if (type == Integer.class)
      return number.longValue() == number.intValue() ? Integer.valueOf(number.intValue()) : null;
    if (type == Double.class)
      return Double.valueOf(number.doubleValue());
    return number;
  }

  public String format(Object value, Class type)
  {
    return value == null ? "" : format.format(value);
  }
}
