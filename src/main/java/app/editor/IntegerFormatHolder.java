package app.editor;

import java.text.NumberFormat;

/**
 * Formats whole numbers in the default locale.
 */
public class IntegerFormatHolder extends NumberFormatHolder
{
  public IntegerFormatHolder()
  {
    // An integer format stops parsing at the decimal mark, so "12.5" parses to null.
    super(NumberFormat.getIntegerInstance());
  }
}
