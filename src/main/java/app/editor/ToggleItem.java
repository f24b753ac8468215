/*
 * Wraps a Boolean as the item's value, passing it to Config.
 */
package app.editor;

/**
 * A switch.
 */
public class ToggleItem extends Config
{
  public ToggleItem(Boolean value)
  {
    super(value);
  }
}
