package app.editor;

/**
 * The context that editors are built in.
 */
public class EditorContext
{
}
