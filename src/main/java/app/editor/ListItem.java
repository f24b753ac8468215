package app.editor;

/**
 * A value picked from a list of choices.
 */
public class ListItem extends Config
{
  private final Object[] choices;

  public ListItem(Object value, Object[] choices)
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
