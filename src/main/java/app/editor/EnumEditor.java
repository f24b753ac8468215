package app.editor;

/**
 * A combo box of the choices of an EnumItem.
 */
public class EnumEditor extends ChoiceEditor
{
  public EnumEditor(Config item, EditorContext context)
  {
    // The item must be an EnumItem, or this cast fails.
    super(item, ((EnumItem) item).getChoices());
  }
}
