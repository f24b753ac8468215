package app.editor;

/**
 * A whole number between a minimum and a maximum.
 */
public class SliderItem extends Config
{
  private final int minimum;
  private final int maximum;

  /**
   * Stores the bounds as given; this constructor does not compare the value with them.
   */
  public SliderItem(Integer value, int minimum, int maximum)
  {
    super(value);
    this.minimum = minimum;
    this.maximum = maximum;
  }

  public int getMinimum()
  {
    return minimum;
  }

  public int getMaximum()
  {
    return maximum;
  }
}
