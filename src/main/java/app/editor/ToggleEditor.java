package app.editor;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
 * A check box that is checked for Boolean.TRUE and shows the item's caption. The item attribute
 * ATTR_KEY set to TRUE puts the caption before the box; FALSE or none puts it after.
 */
public class ToggleEditor extends AbstractEditor
{
  /**
   * Marker objects compared by identity, so Boolean.TRUE under ATTR_KEY does not count as TRUE.
   */
  public static final Object TRUE = new Object();
  public static final Object FALSE = new Object();
  public static final String ATTR_KEY = "ToggleEditor.key";

  private final JCheckBox box = new JCheckBox();

  public ToggleEditor(Config item, EditorContext context)
  {
    super(item);
    Object caption = item.getAttribute(Config.LABEL);
    if (caption instanceof String)
      box.setText((String) caption);
    // Leading puts the caption before the box; any other value, including none, puts it after.
    box.setHorizontalTextPosition(item.getAttribute(ATTR_KEY) == TRUE ? SwingConstants.LEADING : SwingConstants.TRAILING);
    setValue(item.getValue());
  }

  public Object getValue()
  {
    return Boolean.valueOf(box.isSelected());
  }

  public void setValue(Object value)
  {
    // Only Boolean.TRUE checks the box; null or any other value clears it.
    box.setSelected(Boolean.TRUE.equals(value));
  }

  public JComponent getEditorComponent()
  {
    return box;
  }
}
