/*
 * Declares how to build an Editor for a host and an EditorComponent for one item.
 */
package app.editor;

public interface Editable
{
  Editor createEditor(EditorHost host);

  EditorComponent createModelEditor(Config item);
}
