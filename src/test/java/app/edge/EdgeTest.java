/*
 * Exercises Edge through its type registry: each test registers a named type that maps handler
 * interfaces to instances, starting from the registry defaults, then builds edges of that type.
 * The tests check whether Edge hands a job to the registered handler or falls back to its default
 * behaviour. One Recorder implements every handler interface and appends to the shared static
 * calls list, so tests clear that list just before the calls whose order they assert. The registry
 * is also static, so every type name registered here stays registered for later tests. Beyond
 * delegation, the tests cover copies, stream round trips, bend editing, bounds and paint order.
 */
package app.edge;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import app.io.StreamFormatException;

class EdgeTest
{
    /**
     * Raw list shared by all Recorder instances and all tests; a test must clear it before the
     * calls it compares, or entries from building the edge or from earlier tests would be in it.
     */
    static final List calls = new ArrayList();

    /** Records every call it gets. */
    static class Recorder implements Edge.Painter, Edge.HitTester, Edge.Intersector, Edge.Bounder,
            Edge.PathCalculator, Edge.ChangeHandler, Edge.Router, Edge.Updater, Edge.Decorator,
            Edge.Refresher, Edge.Labeler, Edge.PrePainter, Edge.ContentPainter, Edge.UserDataHandler
    {
        public void update(Element e, Graphics2D g) { calls.add("painter"); }
        public boolean contains(Element e, Polyline p, GeneralPath path, double x, double y) { calls.add("contains"); return true; }
        /**
         * A fixed 42 lets the test tell this result apart from the default hit test, which gives 0
         * or -1 for the plain edge.
         */
        public int hitTest(Element e, Polyline p, GeneralPath path, double x, double y) { return 42; }
        public boolean intersects(Element m, Polyline p, GeneralPath path, Rectangle2D r, boolean t) { return true; }
        /**
         * Adding (-100, -100) to the rectangle makes getBounds report a minimum x of -100 only
         * when this handler is in use.
         */
        public void extendBounds(Element m, Polyline p, GeneralPath path, Rectangle2D r) { r.add(-100, -100); }
        /**
         * A fixed 1, 2, 3, 4 rectangle, so getOutline can be checked against a shape the edge
         * could not have produced itself.
         */
        public Outline calculate(Element e) { return new Outline(new Rectangle2D.Double(1, 2, 3, 4)); }
        public void handleChange(Element m, Polyline p, GeneralPath path, Change c) { calls.add("change"); }
        public Route route(Element e, Port n, double x, double y, Interaction s) { return new Route(); }
        public void update(Element e) { calls.add("updater"); }
        public void decorateOverlay(Element m, Polyline p, GeneralPath path, Graphics2D g, boolean s) { calls.add("overlay " + s); }
        public void decorate(Element m, Polyline p, GeneralPath path, Graphics2D g, boolean s) { calls.add("decorate " + s); }
        public void refresh(Element e) { calls.add("refresh"); }
        public void paintLabel(Element m, Polyline p, GeneralPath path, Graphics2D g, boolean top) { calls.add("label " + top); }
        public void paint(Element m, Polyline p, GeneralPath path, Graphics2D g) { calls.add("paint"); }
        /**
         * Plain Java serialization of the user data; the round-trip tests rely on the value being
         * Serializable, as the strings used there are.
         */
        public void write(Element m, Object v, ObjectOutputStream out) throws IOException { out.writeObject(v); }
        public Object read(Element m, ObjectInputStream in) throws IOException
        {
            // ClassNotFoundException is wrapped because this read method declares only
            // IOException.
            try { return in.readObject(); } catch (ClassNotFoundException e) { throw new IOException(e); }
        }
        /**
         * The "copy of " prefix shows that the copy's user data came through this handler, not by
         * sharing the object.
         */
        public Object copyUserData(Element src, Object v, Element dest) { return "copy of " + v; }
    }

    /**
     * Starts from createDefaults, because registering a map without the BendHandler or
     * SideCalculator entry throws. The same Recorder instance is put under each given class, and
     * the name is returned so calls can be nested. Registering an existing name again replaces its
     * handlers, as readingRejectsUnknownVersionsAndUnhandledUserData relies on.
     */
    static String register(String name, Class[] handlers)
    {
        Map map = Edge.getRegistry().createDefaults();
        Recorder r = new Recorder();
        for (int i = 0; i < handlers.length; i++)
            map.put(handlers[i], r);
        Edge.getRegistry().register(name, map);
        return name;
    }

    /**
     * Reads the array as x, y pairs and inserts each bend after the one inserted before it,
     * starting with a null reference; for example { 0, 0, 10, 0 } yields bends (0, 0) then (10,
     * 0). An odd-length array throws ArrayIndexOutOfBoundsException on its last pair.
     */
    static Edge edge(String type, double[] points)
    {
        Edge e = new Edge(type);
        Bend last = null;
        for (int i = 0; i < points.length; i += 2)
            last = e.insertBendAt(points[i], points[i + 1], last, 0);
        return e;
    }

    /**
     * A small off-screen surface to paint on; no test inspects its pixels.
     */
    static Graphics2D graphics()
    {
        return new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB).createGraphics();
    }

    /**
     * Closing the stream flushes the ObjectOutputStream buffer before the bytes are taken. The
     * data is read into the given edge, which is returned, so tests can see what state of the
     * reading edge survives the read.
     */
    static Edge roundTrip(Edge e, Edge into) throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        e.writeEdge(out);
        out.close();
        into.readEdge(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        return into;
    }

    @Test
    void aTypeSendsItsJobsToItsHandlers()
    {
        String all = register("all", new Class[] { Edge.Painter.class, Edge.HitTester.class, Edge.Intersector.class,
            Edge.Bounder.class, Edge.PathCalculator.class, Edge.ChangeHandler.class, Edge.Router.class });
        Edge e = edge(all, new double[] { 0, 0, 10, 0 });
        // Cleared after the edge is built so only the calls below are compared.
        calls.clear();
        e.paint(graphics());
        // The point is far from the segment, so true here can only come from the recorder.
        assertTrue(e.containsPoint(500, 500));
        assertEquals(42, e.hitTest(500, 500));
        assertTrue(e.intersects(new Rectangle2D.Double(500, 500, 1, 1), false));
        assertEquals(new Rectangle2D.Double(1, 2, 3, 4), e.getOutline().getShape());
        assertEquals(-100, e.getBounds().getMinX());
        e.onChange(new Change());
        // With a Router registered, getLinkable gives the edge itself; the plain type below gives
        // null.
        assertSame(e, e.getLinkable());
        assertNotNull(e.route(new Port(), 0, 0, new Interaction()));
        // Hit test, intersection, outline, bounds and routing return values without logging, so
        // only these three calls appear, in call order.
        assertEquals(List.of("painter", "contains", "change"), calls);

        // No overrides, so every job below runs through the defaults on a segment from (0, 0) to
        // (10, 0).
        Edge plain = edge(register("plain", new Class[0]), new double[] { 0, 0, 10, 0 });
        // (5, 1) lies one unit off the segment and counts as inside, while (5, 8) does not.
        assertTrue(plain.containsPoint(5, 1));
        assertFalse(plain.containsPoint(5, 8));
        assertEquals(0, plain.hitTest(5, 1));
        assertEquals(-1, plain.hitTest(5, 8));
        // With false, a rectangle that merely crosses the segment intersects; with true, that same
        // rectangle fails while one covering both end points passes.
        assertTrue(plain.intersects(new Rectangle2D.Double(4, -1, 2, 2), false));
        assertFalse(plain.intersects(new Rectangle2D.Double(4, -1, 2, 2), true));
        assertTrue(plain.intersects(new Rectangle2D.Double(-1, -1, 12, 2), true));
        // A horizontal edge gives bounds of height 0.
        assertEquals(new Rectangle2D.Double(0, 0, 10, 0), plain.getBounds());
        // The default outline has the same bounds as the edge's path.
        assertEquals(plain.path.getBounds2D(), plain.getOutline().getShape().getBounds2D());
        assertNull(plain.getLinkable());
        assertNull(plain.route(new Port(), 0, 0, new Interaction()));
    }

    @Test
    void registeringNeedsABendHandlerAndASideCalculatorAndNamesMustBeKnown()
    {
        // Each removed entry alone makes register throw, and the failed name is not added to the
        // registry.
        Map noBends = Edge.getRegistry().createDefaults();
        noBends.remove(Edge.BendHandler.class);
        assertThrows(IllegalArgumentException.class, () -> Edge.getRegistry().register("noBends", noBends));
        Map noSide = Edge.getRegistry().createDefaults();
        noSide.remove(Edge.SideCalculator.class);
        assertEquals("Need SideCalculator instance!",
            assertThrows(IllegalArgumentException.class, () -> Edge.getRegistry().register("noSide", noSide)).getMessage());
        assertFalse(Edge.getRegistry().getNames().contains("noSide"));
        // The constructor throws for a type name that was never registered.
        assertThrows(IllegalArgumentException.class, () -> new Edge("unknown"));
    }

    @Test
    void setTypeSwitchesHandlersRunsTheUpdaterAndInvalidates()
    {
        String updated = register("updated", new Class[] { Edge.Updater.class, Edge.Painter.class });
        Edge e = edge(register("before", new Class[0]), new double[] { 0, 0, 0, 10 });
        // Added straight to the bend list, so the path does not yet include (-20, 10); setType
        // rebuilds it, which the bounds check below shows.
        e.polyline.bends.add(new Bend(-20, 10));
        calls.clear();
        e.setType(updated);
        assertEquals("updated", e.getTypeName());
        // setType also recomputes the side value, which comes out as 4 for these three bends.
        assertEquals(4, e.side);
        assertEquals(new Rectangle2D.Double(-20, 0, 20, 10), e.path.getBounds2D());
        e.paint(graphics());
        // Setting the same type again does not run the updater a second time: the log holds one
        // updater entry, then the painter entry from paint.
        e.setType(updated);
        assertEquals(List.of("updater", "painter"), calls);
        // Both classes map to the one Recorder; Router was neither given nor in the defaults, so
        // lookup returns null.
        assertSame(Edge.registry.lookup(updated, Edge.Painter.class), Edge.registry.lookup(updated, Edge.Updater.class));
        assertNull(Edge.registry.lookup(updated, Edge.Router.class));
    }

    @Test
    void propertiesUserDataAndCopies()
    {
        String typed = register("userData", new Class[] { Edge.UserDataHandler.class, Edge.Updater.class });
        Edge e = edge(typed, new double[] { 1, 2, 3, 4 });
        // A new edge starts with no property entries.
        assertTrue(e.getPropertyEntries().isEmpty());
        e.putProperty("color", "red");
        e.putProperty("width", 2);
        e.removeProperty("width");
        assertEquals("red", e.getProperty("color"));
        assertNull(e.getProperty("width"));
        assertEquals(1, e.getPropertyEntries().size());
        e.setUserData("data");
        calls.clear();
        // Copying runs the copy's updater once and carries over the type, the properties, the
        // bends and user data made by copyUserData.
        Edge copy = (Edge) e.createCopy(e);
        assertEquals(List.of("updater"), calls);
        assertEquals(typed, copy.getTypeName());
        assertEquals("red", copy.getProperty("color"));
        assertEquals("copy of data", copy.getUserData());
        assertEquals(2, copy.bendCount());
        assertEquals(3, copy.getLastBend().getX());
        // Removing the property from the original leaves the copy's value, so the two edges do not
        // share one property map.
        e.removeProperty("color");
        assertNull(e.getProperty("color"));
        assertEquals("red", copy.getProperty("color"));

        // Without a UserDataHandler, the copy constructor hands over the very same user data
        // object.
        Edge plain = edge(register("noUserData", new Class[0]), new double[0]);
        Object data = new Object();
        plain.setUserData(data);
        assertSame(data, new Edge(plain).getUserData());
        // A null source gives the DEFAULT type and no bends.
        Edge fromNull = new Edge((Element) null);
        assertEquals("DEFAULT", fromNull.getTypeName());
        assertEquals(0, fromNull.bendCount());
    }

    @Test
    void writeThenReadCarriesTypeBendsUserDataAndProperties() throws Exception
    {
        String typed = register("stream", new Class[] { Edge.UserDataHandler.class });
        Edge e = edge(typed, new double[] { 1, 2, 3, 4, 5, 6 });
        e.setUserData("data");
        e.putProperty("k", "v");
        // Bit 16 is set only to check that flags survive the round trip unchanged.
        e.flags |= 16;
        Edge back = roundTrip(e, new Edge());
        assertEquals(typed, back.getTypeName());
        assertEquals(3, back.bendCount());
        assertEquals(6, back.getLastBend().getY());
        assertEquals(e.path.getBounds2D(), back.path.getBounds2D());
        assertEquals(e.flags, back.flags);
        assertEquals("data", back.getUserData());
        assertEquals("v", back.getProperty("k"));

        // format 0: the properties of the reading edge stay as they were
        e.removeProperty("k");
        Edge target = new Edge(typed);
        target.putProperty("kept", "yes");
        // The reading edge's bends are still replaced by the three written ones, while its own
        // property survives.
        roundTrip(e, target);
        assertEquals("yes", target.getProperty("kept"));
        assertEquals(3, target.bendCount());

        // Writing a default edge resets the target's type name to DEFAULT.
        assertEquals("DEFAULT", roundTrip(new Edge(), target).getTypeName());
    }

    @Test
    void readingRejectsUnknownVersionsAndUnhandledUserData() throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        // A stream holding only the byte 7 is rejected as a format error.
        out.writeByte(7);
        out.close();
        assertThrows(StreamFormatException.class,
            () -> new Edge().readEdge(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))));

        String typed = register("streamData", new Class[] { Edge.UserDataHandler.class });
        Edge e = edge(typed, new double[0]);
        // Re-registering the name with the plain defaults drops the UserDataHandler after the edge
        // was built, so its round trip fails both without and with properties.
        Edge.getRegistry().register("streamData", Edge.getRegistry().createDefaults());
        assertThrows(StreamFormatException.class, () -> roundTrip(e, new Edge()));
        e.putProperty("k", "v");
        assertThrows(StreamFormatException.class, () -> roundTrip(e, new Edge()));
    }

    @Test
    void bendsGoThroughTheDefaultHandler()
    {
        Edge e = edge(register("bends", new Class[0]), new double[] { 0, 0, 10, 10 });
        // (1, 1) is near the bend at (0, 0), while (5, 5) lies on the segment but away from both
        // bends, so bendAt gives null.
        Bend first = e.bendAt(1, 1);
        assertEquals(0, first.getX());
        assertNull(e.bendAt(5, 5));
        Bend middle = new Bend(20, 5);
        // The new bend goes after the first one, and the bounds grow to take in its x of 20.
        e.insertBend(first, middle, 0);
        assertEquals(3, e.getBendCount());
        assertEquals(new Rectangle2D.Double(0, 0, 20, 10), e.getBounds());
        // A null reference still inserts the bend, as the bounds reaching x -5 show.
        e.insertBendAt(-5, 0, null, 0);
        assertEquals(-5, e.getBounds().getMinX());
        // Moving the bend rebuilds the path, so its maximum x follows the bend to 30.
        e.moveBend(middle, 30, 5);
        assertEquals(30, e.path.getBounds2D().getMaxX());
        // Removing returns the bend once; a second removal, or null, gives null.
        assertSame(middle, e.removeBend(middle));
        assertNull(e.removeBend(middle));
        assertNull(e.removeBend(null));
        // Left are (-5, 0), (0, 0) and (10, 10), so the bounds span x -5 to 10 and y 0 to 10.
        assertEquals(3, e.getBendCount());
        assertEquals(new Rectangle2D.Double(-5, 0, 15, 10), e.getBounds());
        // The default handler counts all three bends, so simplify keeps them.
        e.simplify();
        assertEquals(3, e.bendCount());
    }

    @Test
    void simplifyDropsBendsTheHandlerDoesNotCount()
    {
        Map map = Edge.getRegistry().createDefaults();
        map.put(Edge.BendHandler.class, new DefaultBendHandler()
        {
            // Claims a single bend for any element, so simplify keeps only the first bend.
            public int count(Element element) { return 1; }
        });
        Edge.getRegistry().register("one", map);
        Edge e = edge("one", new double[] { 0, 0, 10, 0, 20, 0 });
        e.simplify();
        assertEquals(1, e.bendCount());
        assertEquals(0, e.getLastBend().getX());
    }

    @Test
    void boundsCountIncludedBendsOrAllWithDotsInBounds()
    {
        Edge e = edge(register("outside", new Class[0]), new double[] { 0, 0, 10, 0 });
        // Added directly and marked as not included, so by default it must not widen the bounds.
        e.polyline.bends.add(new Bend(50, 50));
        ((Bend) e.polyline.bends.get(2)).included = false;
        // An empty rectangle at the origin, which extendBounds widens in place.
        Rectangle2D bounds = new Rectangle2D.Double();
        e.extendBounds(bounds);
        assertEquals(10, bounds.getMaxX());
        // With bit 16 set, extendBounds takes in the excluded bend too, so the maximum x grows
        // from 10 to 50.
        e.flags |= 16;
        e.extendBounds(bounds);
        assertEquals(50, bounds.getMaxX());
    }

    @Test
    void paintFollowsTheFlagsAndTheDecorator()
    {
        String labelled = register("labelled", new Class[] { Edge.PrePainter.class, Edge.ContentPainter.class,
            Edge.Labeler.class, Edge.Painter.class, Edge.Refresher.class });
        Edge e = edge(labelled, new double[0]);
        calls.clear();
        e.paint(graphics());
        // One paint call gives two rounds of paint and label calls around the Painter's update,
        // with the label flag false first and true second.
        assertEquals(List.of("paint", "label false", "painter", "paint", "label true"), calls);
        calls.clear();
        // With flags 2, paint logs nothing; with flags 1 | 8, it logs only the refresh and clears
        // bit 8, leaving 1.
        e.flags = 2;
        e.paint(graphics());
        e.flags = 1 | 8;
        e.paint(graphics());
        assertEquals(List.of("refresh"), calls);
        assertEquals(1, e.flags);

        Edge decorated = edge(register("decorated", new Class[] { Edge.Decorator.class, Edge.Painter.class }), new double[0]);
        calls.clear();
        // paint calls the decorator with false. paintOverlay with bit 4 set calls it with true,
        // and with flags 1 it logs nothing; only these two decorator calls appear in the log.
        decorated.paint(graphics());
        decorated.flags |= 4;
        decorated.paintOverlay(graphics());
        decorated.flags = 1;
        decorated.paintOverlay(graphics());
        assertEquals(List.of("decorate false", "overlay true"), calls);
    }

    @Test
    void aChangeHandlerEndsTheDetachedSelectionFirst()
    {
        Edge e = edge(register("changed", new Class[] { Edge.ChangeHandler.class, Edge.Refresher.class }), new double[0]);
        // With bit 8 set, onChange calls the refresher before it hands the change to the handler.
        e.flags |= 8;
        calls.clear();
        e.onChange(new Change());
        assertEquals(List.of("refresh", "change"), calls);
    }
}
