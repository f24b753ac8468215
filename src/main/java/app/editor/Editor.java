package app.editor;

import javax.swing.JComponent;

/**
 * An editor for a whole set of items.
 */
public interface Editor
{
  /**
   * The component that holds the editors of all the items.
   */
  JComponent getComponent();
}
