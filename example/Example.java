/*
 * Runs the library headless in three parts and prints what each part gives. First it registers an
 * edge type "dashed" whose painter's update does nothing, builds an edge with two bends, then
 * writes it and reads it back through object streams. Next it asks DefaultEditorFactory for
 * editors of an integer item and a choice item and prints what their components show. Last it
 * builds a small family tree of two parents, one family node and two children and runs
 * FamilyTreeLayouter on it.
 */
import java.awt.Graphics2D;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

import a.e.O;
import a.e.au;
import a.j.C;
import a.j.v;
import a.j.z;
import app.edge.Bend;
import app.edge.Edge;
import app.edge.Element;
import app.editor.ChoiceItem;
import app.editor.DefaultEditorFactory;
import app.editor.EditorComponent;
import app.editor.IntegerItem;
import layout.genealogy.FamilyTreeLayouter;

/**
 * Uses the library as a caller would: typed edges, option editors and a family tree layout.
 */
public class Example
{
    @SuppressWarnings("unchecked")
    public static void main(String[] args) throws Exception
    {
        // Set before any Swing component below is made, so those components can be created without
        // a display.
        System.setProperty("java.awt.headless", "true");

        // Typed edges
        Map handlers = Edge.getRegistry().createDefaults();
        // Replaces only the painter entry in the map of defaults; the other handlers stay as
        // created.
        handlers.put(Edge.Painter.class, new Edge.Painter()
        {
            public void update(Element element, Graphics2D g)
            {
            }
        });
        Edge.getRegistry().register("dashed", handlers);
        Edge edge = new Edge("dashed");
        // The first bend goes at index 0 with no previous bend, and the second names the first as
        // the bend it follows.
        Bend first = edge.insertBendAt(0, 0, null, 0);
        edge.insertBendAt(100, 50, first, 1);
        // The point (50, 25) is the midpoint of the segment from (0, 0) to (100, 50).
        System.out.println("edge bounds " + edge.getBounds() + ", contains (50, 25): " + edge.containsPoint(50, 25));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        edge.writeEdge(out);
        out.close();
        Edge copy = new Edge();
        copy.readEdge(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        System.out.println("read back: type " + copy.getTypeName() + ", " + copy.getBendCount() + " bends");

        // Option editors
        IntegerItem count = new IntegerItem(1234);
        count.setAttribute(IntegerItem.GROUPING, Boolean.TRUE);
        ChoiceItem size = new ChoiceItem("medium", new Object[] { "small", "medium", "large" });
        DefaultEditorFactory factory = new DefaultEditorFactory();
        for (EditorComponent editor : new EditorComponent[] { factory.createModelEditor(count), factory.createModelEditor(size) }) {
            JComponent component = editor.getEditorComponent();
            // Assumes each editor component is a text component or a combo box; any other kind
            // fails the cast.
            Object shown = component instanceof JTextComponent ? ((JTextComponent) component).getText()
                                                              : ((JComboBox) component).getSelectedItem();
            System.out.println(editor.getClass().getSimpleName() + " shows " + shown);
        }

        // Family tree
        au graph = new au();
        z types = new z();
        String[] kinds = { "MALE", "FEMALE", "FAMILY", "FEMALE", "MALE" };
        C[] nodes = new C[kinds.length];
        for (int i = 0; i < kinds.length; i++) {
            nodes[i] = graph.e();
            types.a(nodes[i], kinds[i]);
            graph.a_5(nodes[i]).setSize(kinds[i].equals("FAMILY") ? 10 : 40, kinds[i].equals("FAMILY") ? 10 : 30);
        }
        graph.createEdge(nodes[0], nodes[2]);
        graph.createEdge(nodes[1], nodes[2]);
        graph.createEdge(nodes[2], nodes[3]);
        graph.createEdge(nodes[2], nodes[4]);
        graph.a(FamilyTreeLayouter.FAMILY_TYPE_KEY, types);
        new FamilyTreeLayouter().doLayout(graph);
        for (v it = graph.a_6(); it.e(); it.a_4()) {
            O box = graph.a_5(it.a_5());
            System.out.println(types.get(it.a_5()) + " at (" + box.c() + ", " + box.a() + "), " + box.d() + " x " + box.b());
        }
    }
}
