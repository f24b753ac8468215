package app.format;

/**
 * Turns a value into text and back.
 */
public interface ValueFormatter
{
  /**
   * @return the value of the given type, or null when the text holds none
   */
  Object parse(String text, Class type);

  /**
   * @return the text of the value; null gives an empty text
   */
  String format(Object value, Class type);
}
