/*
 * Declares a getter and a setter for an EditorContext.
 */
package app.editor;

public interface Bindable
{
  EditorContext getContext();

  void setContext(EditorContext context);
}
