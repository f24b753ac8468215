package app.editor;

/**
 * A value picked from a fixed set of choices.
 */
public class ChoiceItem extends Config
{
  private final Object[] choices;

  public ChoiceItem(Object value, Object[] choices)
  {
    super(value);
    // Kept as given, so later changes to the array show in new editors.
    this.choices = choices;
  }

  public Object[] getChoices()
  {
    return choices;
  }
}
