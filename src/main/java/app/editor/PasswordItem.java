package app.editor;

/**
 * A secret text.
 */
public class PasswordItem extends Config
{
  public PasswordItem(String value)
  {
    // The text is kept as a String value like any other item's.
    super(value);
  }
}
