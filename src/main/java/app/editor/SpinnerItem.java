package app.editor;

/**
 * A text. The attribute SIZE gives its number of lines, and DETACHED_SIZE the number in a
 * detached editor.
 */
public class SpinnerItem extends Config
{
  public static final String SIZE = "SpinnerItem.size";
  public static final String DETACHED_SIZE = "SpinnerItem.detachedSize";
  /** The key under which an editor gets its range; the same key as RangeKeys.RANGE. */
  public static final String RANGE = RangeKeys.RANGE;

  /**
   * The value is the text; the line counts come from the attributes, not from here.
   */
  public SpinnerItem(String value)
  {
    super(value);
  }
}
