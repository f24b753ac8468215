package app.editor;

import javax.swing.JComponent;

/**
 * The editor of one item.
 */
public interface EditorComponent
{
  Object getValue();

  void setValue(Object value);

  boolean isComponentEnabled();

  void setComponentEnabled(boolean enabled);

  boolean isSelected();

  void setSelected(boolean selected);

  /**
   * Writes the edited value into the item.
   */
  void commit();

  /**
   * The Swing component that shows and takes the value.
   */
  JComponent getEditorComponent();
}
