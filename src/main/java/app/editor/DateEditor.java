package app.editor;

import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * A spinner over dates, showing the time of day for a TimeItem and the day otherwise.
 */
public class DateEditor extends AbstractEditor
{
  /**
   * A fresh date model starts at the current time.
   */
  private final JSpinner spinner = new JSpinner(new SpinnerDateModel());

  public DateEditor(Config item, Map attributes)
  {
    super(item);
    spinner.setEditor(new JSpinner.DateEditor(spinner, item instanceof TimeItem ? "HH:mm:ss" : "yyyy-MM-dd"));
    setValue(item.getValue());
  }

  public Object getValue()
  {
    return spinner.getValue();
  }

  /**
   * A null value leaves the spinner where it is.
   */
  public void setValue(Object value)
  {
    if (value != null)
      spinner.setValue(value);
  }

  public JComponent getEditorComponent()
  {
    return spinner;
  }
}
