package app.editor;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Builds an editor through the factory for each item of the source and stacks their components.
 */
public class AdapterEditor implements Editor
{
  private final JPanel panel = new JPanel();

  public AdapterEditor(EditorSource source, DefaultEditorFactory factory)
  {
    Config[] items = source.getItems();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    // One editor per item, stacked top to bottom in item order; an empty array leaves the panel
    // empty.
    for (int i = 0; i < items.length; i++)
      panel.add(factory.createModelEditor(items[i]).getEditorComponent());
  }

  public JComponent getComponent()
  {
    return panel;
  }
}
