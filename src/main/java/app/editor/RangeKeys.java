package app.editor;

/**
 * Holds only the key; SpinnerItem.RANGE refers to this same constant.
 */
public final class RangeKeys
{
  /** Attribute map key of the range a text editor accepts. */
  public static final String RANGE = "RangeKeys.range";
}
