package app.editor;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * An option item: a value with attributes, states and an editor.
 */
public abstract class Config
{
  /** Attribute key of the caption. */
  public static final String LABEL = "Config.label";

  /**
   * Fixed at false.
   */
  static final boolean BYPASS = false;

  private Object value;
  private final Map attributes = new HashMap();
  private boolean enabled = true;
  private boolean selected;
  private EditorComponent editor;
  private JTextField field;

  protected Config(Object value)
  {
    this.value = value;
  }

  public Object getValue()
  {
    return value;
  }

  public void setValue(Object value)
  {
    this.value = value;
  }

  public Object getAttribute(String key)
  {
    return attributes.get(key);
  }

  public void setAttribute(String key, Object value)
  {
    attributes.put(key, value);
  }

  public boolean isEnabled()
  {
    return enabled;
  }

  public void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }

  public boolean isSelected()
  {
    return selected;
  }

  public void setSelected(boolean selected)
  {
    this.selected = selected;
  }

  public EditorComponent getEditor()
  {
    return editor;
  }

  public void setEditor(EditorComponent editor)
  {
    this.editor = editor;
  }

  public Class getValueType()
  {
    // A null value reports Object.
    return value == null ? Object.class : value.getClass();
  }

  /**
   * A caption beside a text field that shows the value.
   */
  public JComponent create(EditorContext context, String caption)
  {
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(new JLabel(caption), BorderLayout.WEST);
    // Each call replaces the field, so commit and refresh follow only the newest component.
    field = new JTextField();
    refresh();
    panel.add(field);
    return panel;
  }

  /**
   * Takes the text of the last component made by create as the value.
   */
  public void commit()
  {
    if (field != null)
      setValue(field.getText());
  }

  /**
   * Shows the value in the last component made by create.
   */
  public void refresh()
  {
    if (field != null)
      field.setText(value == null ? "" : value.toString());
  }
}
