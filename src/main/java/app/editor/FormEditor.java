package app.editor;

/**
 * The editor of a host's items.
 */
public class FormEditor extends AdapterEditor
{
  public FormEditor(EditorHost host, DefaultEditorFactory factory)
  {
    // The host serves only as the source of items.
    super(host, factory);
  }
}
