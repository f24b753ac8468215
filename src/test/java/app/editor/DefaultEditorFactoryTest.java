/*
 * Checks how DefaultEditorFactory turns config items into editors: forms and adapter panels built
 * from a host's items, and per-item editors whose Swing component can be edited and then committed
 * back into the item's value. Which editor an item gets depends on its class and on its
 * attributes; an attribute map passed to createModelEditor can override some item attributes and
 * is checked to stay as passed in. The default locale is fixed to US before any test, because the
 * expected number texts use its grouping and decimal signs. OtherItem, a type the factory has no
 * mapping for, records the context its component is made in, and Host supplies items and a context
 * and receives the built editor.
 */
package app.editor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DefaultEditorFactoryTest
{
  /** An item type the factory does not know; it records the context its component is made in. */
  static class OtherItem extends Config
  {
    /**
     * Null until create runs; it then holds the context of the most recent call.
     */
    EditorContext madeIn;

    OtherItem(Object value)
    {
      super(value);
    }

    public JComponent create(EditorContext context, String caption)
    {
      madeIn = context;
      // Falls back to Config's own component, so the item still gets a working editor.
      return super.create(context, caption);
    }
  }

  static class Host implements EditorHost
  {
    final EditorContext context = new EditorContext();
    final Config[] items;
    /**
     * Filled by setEditor, so tests can check which editor the factory handed back.
     */
    Editor editor;

    Host(Config[] items)
    {
      this.items = items;
    }

    public Config[] getItems() { return items; }
    public EditorContext getContext() { return context; }
    public void setEditor(Editor editor) { this.editor = editor; }
  }

  final DefaultEditorFactory factory = new DefaultEditorFactory();

  @BeforeAll
  static void numbersInEnglish()
  {
    // Changes the default for the whole JVM run, not only for this class.
    Locale.setDefault(Locale.US);
  }

  static String text(EditorComponent editor)
  {
    // Assumes the editor's component is a text component; any other component throws
    // ClassCastException here.
    return ((JTextComponent) editor.getEditorComponent()).getText();
  }

  @Test
  void createEditorBuildsAFormWithTheHostContext()
  {
    OtherItem other = new OtherItem("x");
    Host host = new Host(new Config[] { new TextItem("t"), other });
    // Built with the host's context, which reaches OtherItem.create, while the factory's own
    // context stays null.
    FormEditor form = (FormEditor) factory.createEditor(host);
    assertSame(form, host.editor);
    assertSame(host.context, other.madeIn);
    assertNull(factory.getContext());
    // Child 0 of the form is a label showing the text item's value, and child 1 is a panel whose
    // second child is OtherItem's text field.
    assertEquals("t", ((JLabel) form.getComponent().getComponent(0)).getText());
    JTextComponent field = (JTextComponent) ((JPanel) form.getComponent().getComponent(1)).getComponent(1);
    assertEquals("x", field.getText());
    // Committing through the item's own editor copies the field text into the value.
    field.setText("y");
    other.getEditor().commit();
    assertEquals("y", other.getValue());

    EditorContext own = new EditorContext();
    // Once the factory has its own context, it is used instead of the host's, and it stays set
    // after createEditor returns.
    factory.setContext(own);
    FormEditor second = (FormEditor) factory.createEditor(host, new HashMap());
    assertSame(own, other.madeIn);
    assertSame(own, factory.getContext());
    assertSame(second, host.editor);
  }

  @Test
  void createAdapterEditorBuildsAnEditorPerItem()
  {
    Config[] items = { new ToggleItem(Boolean.TRUE), new PasswordItem("secret") };
    // The lambda supplies the items; the panel holds each item's editor component in item order.
    JComponent panel = ((AdapterEditor) factory.createAdapterEditor(() -> items)).getComponent();
    assertEquals(2, panel.getComponentCount());
    assertSame(items[0].getEditor().getEditorComponent(), panel.getComponent(0));
    assertSame(items[1].getEditor().getEditorComponent(), panel.getComponent(1));
  }

  @Test
  void committingASelectedTextItemKeepsItsValue()
  {
    TextItem text = new TextItem("kept");
    text.setSelected(true);
    // Committing a selected text item leaves its value as it was.
    factory.createModelEditor(text).commit();
    assertEquals("kept", text.getValue());
  }

  @Test
  void decimalsKeepAllTheirFractionDigits()
  {
    DecimalItem decimal = new DecimalItem(1234.5678);
    EditorComponent editor = factory.createModelEditor(decimal);
    // All four fraction digits show, and a commit without edits gives back the same value.
    assertEquals("1234.5678", text(editor));
    editor.commit();
    assertEquals(1234.5678, decimal.getValue());

    DecimalItem bounded = new DecimalItem(0.0625);
    // A lower bound alone keeps a text field rather than a slider, as the text helper's cast
    // shows.
    bounded.setAttribute(DecimalItem.VALUE, 0.0);
    editor = factory.createModelEditor(bounded);
    assertEquals("0.0625", text(editor));
    editor.commit();
    assertEquals(0.0625, bounded.getValue());
  }

  @Test
  void eachItemGetsTheEditorTheMappingNames()
  {
    ChoiceItem choice = new ChoiceItem("b", new Object[] { "a", "b" });
    EditorComponent editor = factory.createModelEditor(choice);
    // The factory stores the editor it builds on the item itself.
    assertSame(editor, choice.getEditor());
    assertInstanceOf(ChoiceEditor.class, editor);
    ((JComboBox) editor.getEditorComponent()).setSelectedItem("a");
    editor.commit();
    assertEquals("a", choice.getValue());

    TextItem text = new TextItem("read only");
    // A text item gets a read-only label, not an input field.
    assertEquals("read only", ((JLabel) factory.createModelEditor(text).getEditorComponent()).getText());

    SliderItem slider = new SliderItem(5, 0, 10);
    editor = factory.createModelEditor(slider);
    ((JSlider) editor.getEditorComponent()).setValue(7);
    editor.commit();
    assertEquals(7, slider.getValue());

    ListItem list = new ListItem("y", new Object[] { "x", "y" });
    editor = factory.createModelEditor(list);
    assertEquals("y", ((JList) editor.getEditorComponent()).getSelectedValue());

    JLabel label = new JLabel();
    // A component item gets back the very component it holds.
    assertSame(label, factory.createModelEditor(new ComponentItem(label)).getEditorComponent());

    ToggleItem toggle = new ToggleItem(Boolean.TRUE);
    editor = factory.createModelEditor(toggle);
    // A toggle item shows a non-editable text area, and commit keeps TRUE.
    assertFalse(((JTextArea) editor.getEditorComponent()).isEditable());
    editor.commit();
    assertEquals(Boolean.TRUE, toggle.getValue());

    DateItem date = new DateItem(new Date(0));
    editor = factory.createModelEditor(date);
    assertEquals(new Date(0), ((JSpinner) editor.getEditorComponent()).getValue());
    // Time items get the same DateEditor type as date items.
    assertInstanceOf(DateEditor.class, factory.createModelEditor(new TimeItem(new Date(0))));

    PasswordItem password = new PasswordItem("secret");
    editor = factory.createModelEditor(password);
    JPasswordField field = (JPasswordField) editor.getEditorComponent();
    field.setText("other");
    editor.commit();
    assertEquals("other", password.getValue());

    OtherItem other = new OtherItem("v");
    other.setAttribute(Config.LABEL, "Caption");
    editor = factory.createModelEditor(other);
    // An item type the factory does not know gets a ModelAdapterEditor around a panel made of the
    // LABEL caption and a text component.
    assertInstanceOf(DefaultEditorFactory.ModelAdapterEditor.class, editor);
    JPanel panel = (JPanel) editor.getEditorComponent();
    assertEquals("Caption", ((JLabel) panel.getComponent(0)).getText());
    ((JTextComponent) panel.getComponent(1)).setText("w");
    editor.commit();
    assertEquals("w", other.getValue());
  }

  @Test
  void rangeEditorsSlideBetweenTheTwoBounds()
  {
    IntegerItem integer = new IntegerItem(5);
    integer.setAttribute(IntegerItem.VALUE, 2);
    integer.setAttribute(IntegerItem.MAX, 9);
    // With both bounds set, the integer gets a slider from 2 to 9 showing 5.
    JSlider slider = (JSlider) factory.createModelEditor(integer).getEditorComponent();
    assertEquals(2, slider.getMinimum());
    assertEquals(9, slider.getMaximum());
    assertEquals(5, slider.getValue());

    DecimalItem decimal = new DecimalItem(0.5);
    decimal.setAttribute(DecimalItem.VALUE, 0.0);
    decimal.setAttribute(DecimalItem.MAX, 1.0);
    EditorComponent editor = factory.createModelEditor(decimal);
    ((JSlider) editor.getEditorComponent()).setValue(25);
    editor.commit();
    assertEquals(0.25, decimal.getValue());
  }

  @Test
  void numberEditorsGroupDigitsAndRejectValuesOutsideTheRange()
  {
    IntegerItem integer = new IntegerItem(1234);
    integer.setAttribute(IntegerItem.GROUPING, Boolean.TRUE);
    integer.setAttribute(IntegerItem.MAX, 5000);
    Map attributes = new HashMap();
    attributes.put("other", "kept");
    // Grouping and an upper bound alone keep a formatted text field, and the attribute map passed
    // in comes back unchanged.
    EditorComponent editor = factory.createModelEditor(integer, attributes);
    assertEquals(Map.of("other", "kept"), attributes);
    assertEquals("1,234", text(editor));
    JTextComponent field = (JTextComponent) editor.getEditorComponent();
    field.setText("4321");
    // After a commit the field reformats 4321 as "4,321".
    editor.commit();
    assertEquals("4,321", field.getText());
    assertEquals(4321, integer.getValue());
    field.setText("6000");
    // 6000 is above the upper bound of 5000, so commit throws and the value stays 4321.
    assertThrows(IllegalArgumentException.class, editor::commit);
    assertEquals(4321, integer.getValue());

    DecimalItem decimal = new DecimalItem(1234.5);
    decimal.setAttribute(DecimalItem.GROUPING, Boolean.TRUE);
    decimal.setAttribute(DecimalItem.VALUE, 1000.0);
    // The caller's RANGE entry is kept as "theirs" rather than overwritten.
    attributes.put(RangeKeys.RANGE, "theirs");
    editor = factory.createModelEditor(decimal, attributes);
    assertEquals("theirs", attributes.get(RangeKeys.RANGE));
    assertEquals("1,234.5", text(editor));
    ((JTextComponent) editor.getEditorComponent()).setText("999.9");
    // 999.9 is under the lower bound of 1000, so commit throws and the value is unchanged.
    assertThrows(IllegalArgumentException.class, editor::commit);
    assertEquals(1234.5, decimal.getValue());
  }

  @Test
  void unboundedNumbersFormatWithoutRange()
  {
    IntegerItem integer = new IntegerItem(1234);
    EditorComponent editor = factory.createModelEditor(integer);
    // Without grouping, the text shows no separator, and with no bounds 99999999 is accepted.
    assertEquals("1234", text(editor));
    ((JTextComponent) editor.getEditorComponent()).setText("99999999");
    editor.commit();
    assertEquals(99999999, integer.getValue());

    DecimalItem decimal = new DecimalItem(2.0);
    // The German locale uses a comma for decimals and a dot for grouping, so "1234,5" commits as
    // 1234.5 and then shows as "1.234,5"; the map stays empty.
    decimal.setAttribute(DecimalItem.LOCALE, Locale.GERMANY);
    decimal.setAttribute(DecimalItem.GROUPING, Boolean.TRUE);
    Map attributes = new HashMap();
    editor = factory.createModelEditor(decimal, attributes);
    assertTrue(attributes.isEmpty());
    ((JTextComponent) editor.getEditorComponent()).setText("1234,5");
    editor.commit();
    assertEquals("1.234,5", text(editor));
    assertEquals(1234.5, decimal.getValue());
  }

  @Test
  void textInputInTheMapBeatsTheItemForChoices()
  {
    ChoiceItem colors = new ChoiceItem(Color.RED, new Object[] { Color.RED, Color.BLUE });
    // Text input allowed on the item gives a ColorEditor; a FALSE in the map overrides the item,
    // and a TRUE in the map works even when the item's attribute is null.
    colors.setAttribute("ColorOptionItem.ATTRIBUTE_ALLOW_TEXT_INPUT", Boolean.TRUE);
    assertInstanceOf(ColorEditor.class, factory.createModelEditor(colors));

    Map attributes = new HashMap();
    attributes.put("ColorOptionItem.ATTRIBUTE_ALLOW_TEXT_INPUT", Boolean.FALSE);
    assertFalse(factory.createModelEditor(colors, attributes) instanceof ColorEditor);
    colors.setAttribute("ColorOptionItem.ATTRIBUTE_ALLOW_TEXT_INPUT", null);
    attributes.put("ColorOptionItem.ATTRIBUTE_ALLOW_TEXT_INPUT", Boolean.TRUE);
    assertInstanceOf(ColorEditor.class, factory.createModelEditor(colors, attributes));
  }

  @Test
  void spinnerItemsPickTheirEditorByStyleAndSize()
  {
    SpinnerItem spinner = new SpinnerItem("s");
    spinner.setAttribute(SpinnerItem.SIZE, 1);
    spinner.setAttribute(SpinnerItem.DETACHED_SIZE, 3);
    // SIZE 1 with DETACHED_SIZE 3 gives a BaseEditor. A Boolean TRUE under ATTR_DETACHED switches
    // to a TextEditor, while the string "true" does not count.
    assertInstanceOf(BaseEditor.class, factory.createModelEditor(spinner));
    Map detached = new HashMap();
    detached.put(Markers.ATTR_DETACHED, Boolean.TRUE);
    assertInstanceOf(TextEditor.class, factory.createModelEditor(spinner, detached));
    detached.put(Markers.ATTR_DETACHED, "true");
    assertInstanceOf(BaseEditor.class, factory.createModelEditor(spinner, detached));

    // With the STYLE style, a Boolean FALSE for stringEditable gives a non-editable text area; any
    // other value, here "no", leaves it editable, and commit stores the edited text.
    spinner.setAttribute(DefaultEditorFactory.stringStyleKey, DefaultEditorFactory.STYLE);
    spinner.setAttribute("DefaultEditorFactory.stringEditable", Boolean.FALSE);
    EditorComponent editor = factory.createModelEditor(spinner);
    assertFalse(((JTextArea) editor.getEditorComponent()).isEditable());
    spinner.setAttribute("DefaultEditorFactory.stringEditable", "no");
    editor = factory.createModelEditor(spinner);
    ((JTextArea) editor.getEditorComponent()).setText("edited");
    editor.commit();
    assertEquals("edited", spinner.getValue());

    spinner.setAttribute(SpinnerItem.SIZE, 5);
    spinner.setAttribute(DefaultEditorFactory.stringStyleKey, DefaultEditorFactory.STRING);
    // SIZE 5 with the STRING style falls back to a BaseEditor.
    assertInstanceOf(BaseEditor.class, factory.createModelEditor(spinner));
  }

  @Test
  void enumItemsWithTheKeyStyleGetACheckBox()
  {
    EnumItem item = new EnumItem(Boolean.TRUE, new Object[] { Boolean.FALSE, Boolean.TRUE });
    EditorComponent editor = factory.createModelEditor(item);
    assertInstanceOf(EnumEditor.class, editor);
    assertEquals(Boolean.TRUE, ((JComboBox) editor.getEditorComponent()).getSelectedItem());

    // The KEY style gives a check box and writes ToggleEditor.ATTR_KEY onto the item: alignment
    // TRUE stores TRUE and puts the text LEADING, alignment FALSE stores FALSE and puts it
    // TRAILING.
    item.setAttribute(DefaultEditorFactory.enumStyleKey, DefaultEditorFactory.KEY);
    item.setAttribute(DefaultEditorFactory.enumAlignmentKey, DefaultEditorFactory.TRUE);
    JCheckBox box = (JCheckBox) factory.createModelEditor(item).getEditorComponent();
    assertSame(ToggleEditor.TRUE, item.getAttribute(ToggleEditor.ATTR_KEY));
    assertEquals(SwingConstants.LEADING, box.getHorizontalTextPosition());
    assertTrue(box.isSelected());

    item.setAttribute(DefaultEditorFactory.enumAlignmentKey, DefaultEditorFactory.FALSE);
    editor = factory.createModelEditor(item);
    assertSame(ToggleEditor.FALSE, item.getAttribute(ToggleEditor.ATTR_KEY));
    assertEquals(SwingConstants.TRAILING, ((JCheckBox) editor.getEditorComponent()).getHorizontalTextPosition());
    ((JCheckBox) editor.getEditorComponent()).setSelected(false);
    // Unchecking the box and committing stores FALSE.
    editor.commit();
    assertEquals(Boolean.FALSE, item.getValue());

    // Any alignment value other than TRUE, here "other", also stores FALSE.
    item.setAttribute(DefaultEditorFactory.enumAlignmentKey, "other");
    factory.createModelEditor(item);
    assertSame(ToggleEditor.FALSE, item.getAttribute(ToggleEditor.ATTR_KEY));
  }
}
