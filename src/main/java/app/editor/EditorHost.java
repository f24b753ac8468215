package app.editor;

/**
 * Hosts the editor built for its items.
 */
public interface EditorHost extends EditorSource
{
  EditorContext getContext();

  /**
   * Takes the editor once it is built.
   */
  void setEditor(Editor editor);
}
