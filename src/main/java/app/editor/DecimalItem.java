package app.editor;

/**
 * A decimal number. The attribute VALUE is its lower bound and MAX its upper bound.
 */
public class DecimalItem extends Config
{
  public static final String VALUE = "DecimalItem.value";
  public static final String MAX = "DecimalItem.max";
  /** The Locale of the text. */
  public static final String LOCALE = "DecimalItem.locale";
  /** Boolean.TRUE groups the digits. */
  public static final String GROUPING = "DecimalItem.grouping";

  public DecimalItem(Double value)
  {
    super(value);
  }

  /**
   * Double even when the value is null, so parsing always aims at Double.
   */
  public Class getValueType()
  {
    return Double.class;
  }
}
