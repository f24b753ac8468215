package app.editor;

/**
 * A whole number. The attribute VALUE is its lower bound and MAX its upper bound.
 */
public class IntegerItem extends Config
{
  public static final String VALUE = "IntegerItem.value";
  public static final String MAX = "IntegerItem.max";
  /** Boolean.TRUE groups the digits. */
  public static final String GROUPING = "IntegerItem.grouping";

  public IntegerItem(Integer value)
  {
    super(value);
  }

  /**
   * Integer even when the value is null, so parsing always aims at Integer.
   */
  public Class getValueType()
  {
    return Integer.class;
  }
}
