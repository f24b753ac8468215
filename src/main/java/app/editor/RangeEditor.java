/*
 * Builds a slider editor whose bounds come from the item's VALUE and MAX attributes, with a scale
 * of 100 for decimal items and 1 for integer items.
 */
package app.editor;

import java.util.Map;

/**
 * A slider from the item's VALUE attribute to its MAX attribute.
 */
public class RangeEditor extends SliderEditor
{
  private RangeEditor(Config item, double min, double max, double scale)
  {
    super(item, min, max, scale);
  }

  /**
   * The slider moves in hundredths.
   */
  public static RangeEditor create(DecimalItem item, Map attributes, EditorContext context)
  {
    // Both attributes must be set as Doubles: a missing one throws NullPointerException, and one
    // of another type throws ClassCastException.
    return new RangeEditor(item, ((Double) item.getAttribute(DecimalItem.VALUE)).doubleValue(),
                           ((Double) item.getAttribute(DecimalItem.MAX)).doubleValue(), 100);
  }

  public static RangeEditor create(IntegerItem item, Map attributes, EditorContext context)
  {
    // Here both attributes must be Integers; the int bounds widen to double for the constructor.
    return new RangeEditor(item, ((Integer) item.getAttribute(IntegerItem.VALUE)).intValue(),
                           ((Integer) item.getAttribute(IntegerItem.MAX)).intValue(), 1);
  }
}
