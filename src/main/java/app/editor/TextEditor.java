package app.editor;

import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JTextArea;

/**
 * A text area, editable or not. A commit of a text that cannot be edited leaves the item alone.
 */
public class TextEditor extends AbstractEditor
{
  private final JTextArea area = new JTextArea();

  public TextEditor(Config item, Map attributes, boolean editable)
  {
    super(item);
    area.setEditable(editable);
    setValue(item.getValue());
  }

  public Object getValue()
  {
    return area.getText();
  }

  public void setValue(Object value)
  {
    // Null shows as an empty text, so getValue then returns an empty text rather than null.
    area.setText(value == null ? "" : value.toString());
  }

  public void commit()
  {
    // A read-only area never writes back, even after setValue changed its text.
    if (area.isEditable())
      super.commit();
  }

  public JComponent getEditorComponent()
  {
    return area;
  }
}
