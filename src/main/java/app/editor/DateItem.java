/*
 * Holds a Date value; DateEditor shows items that are not TimeItem by day.
 */
package app.editor;

import java.util.Date;

/**
 * A date.
 */
public class DateItem extends Config
{
  public DateItem(Date value)
  {
    super(value);
  }
}
