/*
 * Builds editors for configuration items: createEditor wraps a host in a FormEditor, and
 * createModelEditor picks an editor class from the item's runtime type and a few attributes, then
 * hands the result to the item through setEditor. Number items get one of three editors, depending
 * on whether their VALUE and MAX attributes hold the matching boxed type. The bounded and
 * unbounded paths put a range into the caller's attribute map only while the editor is
 * constructed, then restore the previous entry. The context field is shared state that editors
 * read at construction, and createEditor can borrow the host's context for that moment. Nested
 * classes fit labels, Swing components and items without a dedicated editor to the EditorComponent
 * contract.
 */
package app.editor;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPasswordField;

public class DefaultEditorFactory implements Editable, Bindable
{
  /**
   * EnumItem keys: when the style attribute equals KEY, a ToggleEditor is built, and an alignment
   * of TRUE or FALSE is first copied into ToggleEditor.ATTR_KEY.
   */
  public static final String enumAlignmentKey  = "DefaultEditorFactory.enumAlignment";
  public static final String enumStyleKey      = "DefaultEditorFactory.enumStyle";

  /**
   * Read on SpinnerItem: STYLE forces a TextEditor and STRING forces a BaseEditor, whatever the
   * size attribute says.
   */
  public static final String stringStyleKey    = "DefaultEditorFactory.stringStyle";

  public static final String controllerIdKey   = "DefaultEditorFactory.controllerId";

  public static final String maxValueLabelKey  = "DefaultEditorFactory.maxValueLabelText";
  public static final String minValueLabelKey  = "DefaultEditorFactory.minValueLabelText";

  /**
   * A SpinnerItem counts as text-editable unless this attribute is exactly Boolean.FALSE, so an
   * absent attribute means editable.
   */
  private static final String stringEditableKeyValue  = "DefaultEditorFactory.stringEditable";

  public static final String fillSpaceWeightKey = "DefaultEditorFactory.fillSpaceWeight";
  public static final String cardIdKey          = "DefaultEditorFactory.cardId";


  /**
   * Each marker is a distinct instance of a private class that does not override equals, so equals
   * matches only that exact object and no string or Boolean attribute can collide with it.
   */
  public static final Object ALIGN = Sentinels.ValueSentinels.ALIGNMENT;
  public static final Object KEY   = Sentinels.ValueSentinels.KEY;

  public static final Object STYLE  = Sentinels.BooleanSentinels.STYLE;
  public static final Object STRING = Sentinels.BooleanSentinels.STRING;

  /**
   * Re-exported so callers can set the enum alignment attribute to the values the EnumItem branch
   * compares against.
   */
  public static final Object TRUE   = ToggleEditor.TRUE;
  public static final Object FALSE  = ToggleEditor.FALSE;

  /**
   * Passed to editors at construction; it stays null unless setContext is called or createEditor
   * borrows the host's context.
   */
  private EditorContext context;

  public EditorContext getContext()
  {
    return context;
  }

  public void setContext(EditorContext context)
  {
    this.context = context;
  }

  public Editor createEditor(EditorHost container)
  {
    return createEditor(container, null);
  }

  public Editor createEditor(EditorHost container, Map attributes)
  {
    Editor editor;

    // With BYPASS off and a context already set, that context is used as is; otherwise the host's
    // context is installed and then cleared, even if a context was set before.
    if (!Config.BYPASS && getContext() != null) {
      editor = new FormEditor(container, this);
      container.setEditor(editor);
      return editor;
    }
    else {
      // borrow the host's context only while the editor is being built
      EditorContext context = container.getContext();
      setContext(context);
      try {
        editor = new FormEditor(container, this);
      }
      finally {
        // Cleared in finally, so a failing constructor does not leave the host's context on this
        // factory, where later createModelEditor calls would read it.
        setContext(null);
      }
      // The host is linked only after construction succeeds; if the constructor throws, setEditor
      // is never called.
      container.setEditor(editor);
    }

    return editor;
  }

  public EditorComponent createModelEditor(Config item)
  {
    return createModelEditor(item, null);
  }

  /**
   * Branches are tested in order, so an item that passes several instanceof checks gets the first
   * match; anything unmatched falls back to ModelAdapterEditor.
   */
  public EditorComponent createModelEditor(Config item, Map attributes)
  {
    EditorComponent component;
    if (item instanceof TextItem) {
      component = new LabelEditor(item);
    } else if (item instanceof ChoiceItem) {
      // An entry in the map wins over the item's attribute, even when it is FALSE; the item is
      // consulted only when the map is null or maps the key to null. Example: map FALSE and item
      // TRUE give a ChoiceEditor.
      Object allowTextInput = attributes != null ? attributes.get("ColorOptionItem.ATTRIBUTE_ALLOW_TEXT_INPUT") : null;
      if (allowTextInput != null ? Boolean.TRUE.equals(allowTextInput) :
                             Boolean.TRUE.equals(item.getAttribute("ColorOptionItem.ATTRIBUTE_ALLOW_TEXT_INPUT"))) {
        component = ColorEditor.create((ChoiceItem) item, getContext());
      } else {
        component = new ChoiceEditor((ChoiceItem) item, getContext());
      }
    } else if (item instanceof SliderItem) {
      component = new SliderEditor((SliderItem)item, getContext());
    } else if (item instanceof ListItem) {
      component = new ListEditor((ListItem) item, getContext());
    } else if (item instanceof ComponentItem) {
      component = new ComponentEditor((ComponentItem) item);
    } else if (item instanceof DecimalItem) {
      // Both VALUE and MAX Double gives a RangeEditor. Exactly one Double gives a NumberEditor
      // that uses VALUE as minimum or MAX as maximum, with DecimalRange defaults for the other
      // bound. Neither gives an unbounded BaseEditor.
      Object val = item.getAttribute(DecimalItem.VALUE);
      Object max = item.getAttribute(DecimalItem.MAX);
      if (val instanceof Double && max instanceof Double) {
        component = RangeEditor.create((DecimalItem)item, attributes, getContext());
      } else if (val instanceof Double || max instanceof Double) {
        component = NumberEditor.createDecimal(item, attributes);
      } else {
        // The item's locale feeds both the number format and the range below.
        Locale locale = (Locale) item.getAttribute(DecimalItem.LOCALE);

        NumberFormatHolder formatHolder = new NumberFormatHolder(locale);

        Object grouping = item.getAttribute(DecimalItem.GROUPING);
        if (Boolean.TRUE.equals(grouping)) {
          formatHolder.setGroupingUsed(true);
        }

        if (attributes==null)
          attributes = new HashMap();

        DecimalRange range = new DecimalRange(locale, DecimalRange.MIN, DecimalRange.MAX);

        // Both the presence flag and the old value are saved, because get alone cannot tell a key
        // mapped to null from an absent key; the restore below either puts the old value back or
        // removes the key.
        boolean containsKey = attributes.containsKey(RangeKeys.RANGE);
        Object oldRange = attributes.get(RangeKeys.RANGE);

        // Only the BaseEditor constructor sees this full-span range; the caller's map is restored
        // right after.
        attributes.put(RangeKeys.RANGE, range);

        BaseEditor unboundedEditor  = new BaseEditor(item, attributes);
        unboundedEditor.setNumberFormat(formatHolder);

        if (containsKey) {
          attributes.put(RangeKeys.RANGE, oldRange);
        }
        else {
          attributes.remove(RangeKeys.RANGE);
        }

        component = unboundedEditor;
      }
    } else if(item instanceof IntegerItem)  {
      Object val = item.getAttribute(IntegerItem.VALUE);
      Object max = item.getAttribute(IntegerItem.MAX);
      // Same three-way choice as the decimal branch, testing for Integer instead of Double.
      if (val instanceof Integer && max instanceof Integer) {
        component = RangeEditor.create((IntegerItem)item, attributes, getContext());
      } else if (val instanceof Integer || max instanceof Integer)   {
        component = NumberEditor.createInteger(item, attributes);
      } else {
        // Unlike the decimal branch, no range entry is added, so the BaseEditor receives the
        // caller's attributes as they are, possibly null.
        BaseEditor unboundedEditor  = new BaseEditor(item, attributes);

        IntegerFormatHolder formatHolder = new IntegerFormatHolder();

        Object grouping = item.getAttribute(IntegerItem.GROUPING);
        if (Boolean.TRUE.equals(grouping))
          formatHolder.setGroupingUsed(true);

        unboundedEditor.setNumberFormat(formatHolder);

        component = unboundedEditor;
      }
    } else if(item instanceof ToggleItem) {
      // The third argument is false here, where the SpinnerItem branch passes its string-editable
      // flag.
      component = new TextEditor(item, attributes, false);
    } else if(item instanceof DateItem) {
      component = new DateEditor(item, attributes);
    } else if(item instanceof TimeItem) {
      component = new DateEditor(item, attributes);
    } else if(item instanceof PasswordItem) {
      // The value is cast to String; a null value gives an empty password field.
      String text = (String) item.getValue();
      JPasswordField passwordField = new JPasswordField(text);

      component = new BaseEditor(item, attributes, passwordField);
    } else if(item instanceof SpinnerItem) {
      // Example: SIZE 3 with no detached flag gives a TextEditor, and SIZE 1 or a non-Integer
      // gives a BaseEditor. With ATTR_DETACHED true and DETACHED_SIZE 1, that 1 replaces SIZE and
      // a BaseEditor is chosen.
      Object size = item.getAttribute(SpinnerItem.SIZE);
      // a detached editor prefers its own size when one is set
      if (attributes != null && toBoolean(attributes.get(Markers.ATTR_DETACHED))) {
        Object detachedSize = item.getAttribute(SpinnerItem.DETACHED_SIZE);
        if (detachedSize != null) {
          size = detachedSize;
        }
      }
      Object style = item.getAttribute(DefaultEditorFactory.stringStyleKey);

      boolean stringEditable = !Boolean.FALSE.equals(item.getAttribute(stringEditableKeyValue));

      // Style is checked before size, so STYLE or STRING decides regardless of SIZE.
      if (STYLE.equals(style)) {
          component = new TextEditor(item, attributes, stringEditable);
      } else if (STRING.equals(style)) {
          component = new BaseEditor(item, attributes);
      } else if (size instanceof Integer && ((Integer) size).intValue() > 1) {
          component = new TextEditor(item, attributes, stringEditable);
      } else {
          component = new BaseEditor(item, attributes);
      }
    } else if(item instanceof EnumItem) {
      Object style = item.getAttribute(enumStyleKey);
      if (KEY.equals(style)) {
        Object side = item.getAttribute(enumAlignmentKey);

        // Any other alignment value leaves the item's ATTR_KEY as it was; note that this branch
        // writes to the item itself.
        if (TRUE.equals(side)) {
          item.setAttribute(ToggleEditor.ATTR_KEY, ToggleEditor.TRUE);
        } else if (FALSE.equals(side)) {
          item.setAttribute(ToggleEditor.ATTR_KEY, ToggleEditor.FALSE);
        }

        component = new ToggleEditor(item, getContext());
      } else {
        component = new EnumEditor(item, getContext());
      }
    } else {
      component = new ModelAdapterEditor(item);
    }

    // Every branch reaches this point, so the item is always given the editor just built.
    item.setEditor(component);
    return component;
  }

  /**
   * Overridable; wraps an EditorSource in an AdapterEditor tied to this factory.
   */
  protected Editor createAdapterEditor(EditorSource editorSource)
  {
    return new AdapterEditor(editorSource, this);
  }

  /**
   * Only a Boolean yields its own value; null and every other type, including the string "true",
   * give false.
   */
  private boolean toBoolean(Object object) {
    try {
      if (object == null) return false;
      else if (object instanceof Boolean)
        return ((Boolean) object).booleanValue();
    } catch (Exception e) {
      System.err.println("WARNING: YUtil.getBool cannot convert to boolean");
    }
    return false;
  }

  private static final class Sentinels {
    private static final class ValueSentinels {
      public static final ValueSentinels ALIGNMENT = new ValueSentinels();
      public static final ValueSentinels KEY = new ValueSentinels();
    }
    private static final class BooleanSentinels {
      public static final BooleanSentinels STYLE = new BooleanSentinels();
      public static final BooleanSentinels STRING = new BooleanSentinels();
    }
  }

  /**
   * Treats the item's Swing component as both the value and the view; setting a new value swaps
   * the component that getEditorComponent returns.
   */
  static final class ComponentEditor extends AbstractEditor
  {
    private JComponent component;

    public ComponentEditor(ComponentItem item)
    {
      super(item);
      component = item.getComponent();
    }

    public Object getValue()
    {
      return component;
    }

    public void setValue(Object value)
    {
      Object oldValue = getValue();
      // Compared by identity, so an equal but distinct component still counts as a change and
      // fires an event.
      if (oldValue == value) return;

      item.setValue(value);
      component = (JComponent) value;
      // Fired after both the item and the field are updated, so listeners that call getValue see
      // the new component.
      fireValueChanged(oldValue, value);
    }

    public boolean isComponentEnabled()
    {
      return component.isEnabled();
    }

    public void setComponentEnabled(boolean enabled)
    {
      boolean old = isComponentEnabled();
      // Does nothing when the state is unchanged; the event reports the component's actual state
      // after setEnabled.
      if (old == enabled) return;

      component.setEnabled(enabled);
      fireEnabledChanged(old, isComponentEnabled());
    }

    public boolean isSelected()
    {
      return item.isSelected();
    }

    public void setSelected(boolean selected)
    {
      boolean old = isSelected();
      if (old == selected) return;

      item.setSelected(selected);
      fireSelectedChanged(old, selected);
    }

    public JComponent getEditorComponent()
    {
      return component;
    }
  }

  /**
   * Read-only editor that shows the item's value as label text; the label is created lazily and
   * tagged with this editor through a client property.
   */
  static final class LabelEditor extends AbstractEditor
  {
    private JLabel label = null;
    private Object value = null;

    public LabelEditor(Config item)
    {
      super(item);
      // With BYPASS off, a selected item is not loaded, so value stays null and the label shows
      // empty text until setValue is called.
      if (!Config.BYPASS) {
        if (item.isSelected())
          return;
      }
      setValue(item.getValue());
    }

    public Object getValue()
    {
      return value;
    }

    public void setValue(Object value)
    {
      this.value = value;
      ensureLabel();
      // With BYPASS off, null is shown as empty text.
      label.setText(Config.BYPASS? value.toString(): value==null? "": value.toString());
    }

    public boolean isComponentEnabled()
    {
      ensureLabel();
      return label.isEnabled();
    }

    public void setComponentEnabled(boolean enabled)
    {
      ensureLabel();
      label.setEnabled(enabled);
    }

    /**
     * A label never reports selection, and setSelected ignores its argument.
     */
    public boolean isSelected()
    {
      return false;
    }

    public void setSelected(boolean selected)
    {
    }

    // a label edits nothing, so the item keeps its value
    public void commit()
    {
    }

    public JComponent getEditorComponent()
    {
      ensureLabel();
      return label;
    }

    /**
     * With BYPASS off, the label is made once and reused; the client property lets code holding
     * only the JLabel find this editor.
     */
    private void ensureLabel()
    {
      if (!Config.BYPASS) {
        if (label != null)
          return;
        label = new JLabel();
      }

      label.putClientProperty("DefaultEditorFactory.editor", this);
    }

  }

  /**
   * BaseEditor whose field text is normalised through its formatter after each formatted-value
   * update.
   */
  private static final class NumberEditor extends BaseEditor
  {
    private NumberEditor (Config item, Map attributes) {
      super(item, attributes);
    }

    void setFormattedValue(String formattedValue, boolean validate)
    {
      Class slotType;

      // Text is parsed to the item's value type, then re-formatted, so the field shows the
      // formatter's own rendering of what it parsed.
      Object number = this.formatter.parse(formattedValue, item.getValueType());

      if (!Config.BYPASS && number == null) {
        // When parsing yields null, Object is used as the format type.
        slotType = Object.class;
      } else
        slotType = number.getClass();

      formattedValue = formatter.format(number, slotType);
      super.setFormattedValue(formattedValue, validate);

      // The field is rewritten only when its text differs, which avoids a redundant setText and
      // the document events it would fire.
      if (Config.BYPASS || !field.getText().equals(formattedValue))
        field.setText(formattedValue);
    }

    /**
     * VALUE becomes the lower bound when it is a Double, and MAX the upper bound; otherwise the
     * DecimalRange defaults apply. Example: VALUE 2.5 and no MAX give the range 2.5 to
     * DecimalRange.MAX.
     */
    public static NumberEditor createDecimal(Config item, Map attributes)
    {
      Locale locale = (Locale) item.getAttribute(DecimalItem.LOCALE);
      Object currentValue = item.getAttribute(DecimalItem.VALUE);
      Object maxValue = item.getAttribute(DecimalItem.MAX);

      BigDecimal min;

      // Going through toString keeps the Double's shortest decimal form, so 0.1 becomes BigDecimal
      // 0.1 rather than the long binary expansion that new BigDecimal(double) produces.
      if (currentValue instanceof Double)
        min = new BigDecimal(currentValue.toString());
      else
        min = DecimalRange.MIN;

      BigDecimal max;

      if (maxValue instanceof Double)
        max = new BigDecimal(maxValue.toString());
      else
        max = DecimalRange.MAX;

      Map map;

      if (attributes!=null)
        map = attributes;
      else map = new HashMap();

      DecimalRange range = new DecimalRange(locale, min, max);

      // the range is only installed while the editor is created
      boolean containsDomainKey = map.containsKey(RangeKeys.RANGE);
      Object old = map.get(RangeKeys.RANGE);
      map.put(RangeKeys.RANGE, range);

      NumberEditor numberEditor = new NumberEditor(item, map);

      NumberFormatHolder nf = new NumberFormatHolder(locale);
      Object grouping = item.getAttribute(DecimalItem.GROUPING);
      if (Boolean.TRUE.equals(grouping))
        nf.setGroupingUsed(true);
      numberEditor.setNumberFormat(nf);

      // Puts back the caller's prior entry, null included; the key is removed only if it was
      // absent before.
      if (containsDomainKey) {
        map.put(RangeKeys.RANGE, old);
        return numberEditor;
      }

      map.remove(RangeKeys.RANGE);
      return numberEditor;
    }

    /**
     * Same pattern with BigInteger bounds, but no locale is used and the range goes under
     * SpinnerItem.RANGE rather than RangeKeys.RANGE.
     */
    public static NumberEditor createInteger(Config item, Map attributes)
    {
      Object currentValue = item.getAttribute(IntegerItem.VALUE);
      Object maxValue = item.getAttribute(IntegerItem.MAX);

      BigInteger min;

      if (currentValue instanceof Integer)
        min = new BigInteger(currentValue.toString());
      else
        min = NumberRange.MIN;

      BigInteger max;

      if (maxValue instanceof Integer)
        max = new BigInteger(maxValue.toString());
      else
        max = NumberRange.MAX;

      if (attributes==null)  attributes = new HashMap();

      NumberRange range = new NumberRange(min, max);

      // the range is only installed while the editor is created
      boolean containsNumberRangeKey = attributes.containsKey(SpinnerItem.RANGE);
      Object old = attributes.get(SpinnerItem.RANGE);
      attributes.put(SpinnerItem.RANGE, range);

      NumberEditor numberEditor = new NumberEditor(item, attributes);

      IntegerFormatHolder nf = new IntegerFormatHolder();
      Object grouping = item.getAttribute(IntegerItem.GROUPING);
      if (Boolean.TRUE.equals(grouping))
        nf.setGroupingUsed(true);
      numberEditor.setNumberFormat(nf);

      if (containsNumberRangeKey) {
        attributes.put(SpinnerItem.RANGE, old);
        return numberEditor;
      }

      attributes.remove(SpinnerItem.RANGE);
      return numberEditor;
    }
  }

  /**
   * Inner class: getEditorComponent reads the factory's context at the moment it is called, not at
   * construction.
   */
  final class ModelAdapterEditor implements EditorComponent
  {
    private final Config item;

    public ModelAdapterEditor(Config item)
    {
      this.item = item;
    }

    public Config getModel()
    {
      return item;
    }

    /**
     * Fixed answers: always editable and selectable. Visibility, active state and reset are
     * ignored, and the other calls go straight to the item.
     */
    public boolean isEditable()
    {
      return true;
    }

    public void setVisibleState(boolean visible)
    {
    }

    public boolean isSelectable()
    {
      return true;
    }

    public void setActiveState(boolean active)
    {
    }

    public Object getValue()
    {
      return item.getValue();
    }

    public void setValue(Object value)
    {
      item.setValue(value);
    }

    public boolean isComponentEnabled()
    {
      return item.isEnabled();
    }

    public void setComponentEnabled(boolean enabled)
    {
      item.setEnabled(enabled);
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
      item.commit();
    }

    public void reset()
    {
    }

    public void refresh()
    {
      item.refresh();
    }

    /**
     * Each call builds a fresh component, captioned with the LABEL attribute (empty when it is not
     * a String and BYPASS is off) and tagged with this editor.
     */
    public JComponent getEditorComponent()
    {
      Object o = item.getAttribute(Config.LABEL);
      String caption = Config.BYPASS? (String) o: (o instanceof String)? (String) o: "";
      final JComponent component = item.create(getContext(), caption);
      component.putClientProperty("DefaultEditorFactory.editor", this);
      return component;
    }
  }

  public static boolean verbose;
}
