package app.editor;

import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JTextField;

import app.format.ValueFormatter;

/**
 * A text field. The value goes through the formatter, and a DecimalRange or NumberRange handed
 * in under RangeKeys.RANGE limits what a commit accepts.
 */
public class BaseEditor extends AbstractEditor
{
  private static final ValueFormatter TEXT = new ValueFormatter()
  {
    // Text items take the typed text unchanged; null shows as an empty field.
    public Object parse(String text, Class type)
    {
      return text;
    }

    public String format(Object value, Class type)
    {
      return value == null ? "" : value.toString();
    }
  };

  ValueFormatter formatter = TEXT;
  final JTextField field;
  private final Object range;
  private Object value;

  public BaseEditor(Config item, Map attributes)
  {
    this(item, attributes, new JTextField());
  }

  public BaseEditor(Config item, Map attributes, JTextField field)
  {
    super(item);
    this.field = field;
    // The range is read once; null attributes or no RANGE entry mean no check.
    range = attributes == null ? null : attributes.get(RangeKeys.RANGE);
    // Fires a change before any listener can be added, so nobody hears it.
    setValue(item.getValue());
  }

  public void setNumberFormat(ValueFormatter formatter)
  {
    this.formatter = formatter;
    // Shows the current value again in the new format.
    setValue(value);
  }

  /**
   * Parses the text and takes it as the value.
   *
   * @throws IllegalArgumentException when validate is set and the range does not hold the value
   */
  void setFormattedValue(String formattedValue, boolean validate)
  {
    Object parsed = formatter.parse(formattedValue, item.getValueType());
    // Any range that is not a DecimalRange is taken as a NumberRange. A text that fails to parse
    // gives null, which neither range holds.
    if (validate && range != null && !(range instanceof DecimalRange ? ((DecimalRange) range).contains(parsed)
                                                                    : ((NumberRange) range).contains(parsed)))
      throw new IllegalArgumentException(formattedValue + " is not within " + range);
    setValue(parsed);
  }

  public Object getValue()
  {
    return value;
  }

  public void setValue(Object value)
  {
    Object old = this.value;
    this.value = value;
    field.setText(formatter.format(value, value == null ? Object.class : value.getClass()));
    fireValueChanged(old, value);
  }

  /**
   * Takes the typed text as the value, then writes it into the item.
   */
  public void commit()
  {
    // Parsed and checked before the item is written, so a text outside the range leaves the item
    // unchanged.
    setFormattedValue(field.getText(), true);
    super.commit();
  }

  public JComponent getEditorComponent()
  {
    return field;
  }
}
