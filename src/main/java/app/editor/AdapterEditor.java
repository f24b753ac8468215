package app.editor;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Builds an editor through the factory for each item of the source and stacks their components.
 */
public class AdapterEditor implements Editor
{
  private final EditorContext context;
  private final EditorComponent[] editors;
  private final JPanel panel = new JPanel();

  public AdapterEditor(EditorSource source, DefaultEditorFactory factory)
  {
    context = factory.getContext();
    Config[] items = source.getItems();
    editors = new EditorComponent[items.length];
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    for (int i = 0; i < items.length; i++) {
      editors[i] = factory.createModelEditor(items[i]);
      panel.add(editors[i].getEditorComponent());
    }
  }

  /**
   * The context the editors were built with.
   */
  public EditorContext getContext()
  {
    return context;
  }

  public EditorComponent[] getEditors()
  {
    return editors;
  }

  public JComponent getComponent()
  {
    return panel;
  }
}
