package app.editor;

import java.awt.Color;

/**
 * An editable combo box of colours. A typed text such as "#ff0000" is decoded into a Color.
 */
public class ColorEditor extends ChoiceEditor
{
  private ColorEditor(ChoiceItem item)
  {
    super(item, item.getChoices());
    combo.setEditable(true);
    // Set again now that the box is editable, so a colour outside the choices shows too.
    setValue(item.getValue());
  }

  public static ColorEditor create(ChoiceItem item, EditorContext context)
  {
    return new ColorEditor(item);
  }

  public Object getValue()
  {
    Object value = super.getValue();
    // Typed text comes back as a String; "#ff0000" decodes to red, and text that is no number
    // throws NumberFormatException.
    return value instanceof String ? Color.decode((String) value) : value;
  }
}
