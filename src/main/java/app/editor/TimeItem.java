package app.editor;

import java.util.Date;

/**
 * A time of day.
 */
public class TimeItem extends Config
{
  /**
   * The Date carries a full instant; this item means only its time of day.
   */
  public TimeItem(Date value)
  {
    super(value);
  }
}
