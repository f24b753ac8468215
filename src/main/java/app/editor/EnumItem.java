package app.editor;

/**
 * One of the constants of an enumeration.
 */
public class EnumItem extends Config
{
  private final Object[] choices;

  public EnumItem(Object value, Object[] choices)
  {
    super(value);
    // Kept as given, without a copy.
    this.choices = choices;
  }

  public Object[] getChoices()
  {
    return choices;
  }
}
