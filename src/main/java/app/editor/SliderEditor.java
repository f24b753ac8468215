package app.editor;

import javax.swing.JComponent;
import javax.swing.JSlider;

/**
 * A slider. With a scale of 1 its value is an Integer; otherwise it is a Double, and the slider
 * moves in steps of 1 / scale.
 */
public class SliderEditor extends AbstractEditor
{
  private final JSlider slider;
  private final double scale;

  public SliderEditor(SliderItem item, EditorContext context)
  {
    // SliderItem bounds are whole numbers, so a scale of 1 keeps the value an Integer.
    this(item, item.getMinimum(), item.getMaximum(), 1);
  }

  SliderEditor(Config item, double min, double max, double scale)
  {
    super(item);
    this.scale = scale;
    // Bounds are scaled to slider units: min 0.5 and max 2 at scale 10 give 5 to 20.
    slider = new JSlider((int) Math.round(min * scale), (int) Math.round(max * scale));
    setValue(item.getValue());
  }

  public Object getValue()
  {
    if (scale == 1)
      return Integer.valueOf(slider.getValue());
    // Slider units back to the value: 15 at scale 10 gives 1.5.
    return Double.valueOf(slider.getValue() / scale);
  }

  /**
   * Only a number moves the slider.
   */
  public void setValue(Object value)
  {
    if (value instanceof Number)
      slider.setValue((int) Math.round(((Number) value).doubleValue() * scale));
  }

  public JComponent getEditorComponent()
  {
    return slider;
  }
}
