/*
 * Edits an item through a combo box built from an array of choices; the value is whatever the
 * combo box has selected.
 */
package app.editor;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * A combo box of the item's choices.
 */
public class ChoiceEditor extends AbstractEditor
{
  final JComboBox combo;

  public ChoiceEditor(ChoiceItem item, EditorContext context)
  {
    this(item, item.getChoices());
  }

  ChoiceEditor(Config item, Object[] choices)
  {
    super(item);
    combo = new JComboBox(choices);
    setValue(item.getValue());
  }

  public Object getValue()
  {
    return combo.getSelectedItem();
  }

  public void setValue(Object value)
  {
    // On a combo box that cannot be edited, a value not among the choices leaves the selection
    // unchanged.
    combo.setSelectedItem(value);
  }

  public JComponent getEditorComponent()
  {
    return combo;
  }
}
