/*
 * Edits a ListItem through a JList of its choices; the selected entry is the value.
 */
package app.editor;

import javax.swing.JComponent;
import javax.swing.JList;

/**
 * A list of the item's choices with the value selected.
 */
public class ListEditor extends AbstractEditor
{
  private final JList list;

  public ListEditor(ListItem item, EditorContext context)
  {
    super(item);
    list = new JList(item.getChoices());
    setValue(item.getValue());
  }

  public Object getValue()
  {
    return list.getSelectedValue();
  }

  public void setValue(Object value)
  {
    // Null or a value not among the choices clears the selection, so getValue then gives null. A
    // value that is found is scrolled into view.
    list.setSelectedValue(value, true);
  }

  public JComponent getEditorComponent()
  {
    return list;
  }
}
