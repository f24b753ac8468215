package app.editor;

/**
 * A value that is shown, not edited.
 */
public class TextItem extends Config
{
  /**
   * Takes a value of any type, since it is only shown.
   */
  public TextItem(Object value)
  {
    super(value);
  }
}
