/*
 * Gives the item editors a shared base: it holds the Config item being edited and sends property
 * change events to listeners. The enabled state lives in the Swing component from
 * getEditorComponent, while the selected state lives in the item, so two editors on one item share
 * selection but not enablement. Subclasses supply getValue, setValue and the component, and commit
 * copies getValue into the item.
 */
package app.editor;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Base of the item editors: the item, the listeners, and the states kept by the component and
 * the item.
 */
public abstract class AbstractEditor implements EditorComponent
{
  protected final Config item;
  private final PropertyChangeSupport listeners = new PropertyChangeSupport(this);

  protected AbstractEditor(Config item)
  {
    this.item = item;
  }

  public void addPropertyChangeListener(PropertyChangeListener listener)
  {
    listeners.addPropertyChangeListener(listener);
  }

  /**
   * PropertyChangeSupport skips the event when the old and new values are equal and not null.
   */
  protected void fireValueChanged(Object oldValue, Object newValue)
  {
    listeners.firePropertyChange("value", oldValue, newValue);
  }

  protected void fireEnabledChanged(boolean oldValue, boolean newValue)
  {
    listeners.firePropertyChange("enabled", oldValue, newValue);
  }

  protected void fireSelectedChanged(boolean oldValue, boolean newValue)
  {
    listeners.firePropertyChange("selected", oldValue, newValue);
  }

  public boolean isComponentEnabled()
  {
    return getEditorComponent().isEnabled();
  }

  public void setComponentEnabled(boolean enabled)
  {
    getEditorComponent().setEnabled(enabled);
  }

  public boolean isSelected()
  {
    return item.isSelected();
  }

  public void setSelected(boolean selected)
  {
    item.setSelected(selected);
  }

  public void commit()
  {
    item.setValue(getValue());
  }
}
