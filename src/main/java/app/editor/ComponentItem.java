package app.editor;

import javax.swing.JComponent;

/**
 * An item whose value is the component that edits it.
 */
public class ComponentItem extends Config
{
  public ComponentItem(JComponent component)
  {
    super(component);
  }

  public JComponent getComponent()
  {
    // Any other value type makes this cast fail.
    return (JComponent) getValue();
  }
}
