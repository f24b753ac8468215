package app.editor;

/**
 * Hands the items to edit to an editor.
 */
public interface EditorSource
{
  /**
   * One editor is made per item, in array order.
   */
  Config[] getItems();
}
