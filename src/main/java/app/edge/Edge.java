/*
 * Edge represents a graph edge whose behaviour comes from the handler set of a named type rather
 * than from subclassing. EdgeType holds one slot per handler interface. The single static
 * EdgeRegistry maps names to these types, and its default type has only a bend handler and a side
 * calculator. Most painting, hit-testing, bounds and routing methods fetch their handler from the
 * current type and hand it the polyline and path; when the slot is empty they fall back to the
 * Element behaviour. A lazily created property map and an opaque user-data object travel with the
 * edge through copying and through the two stream formats of readEdge and writeEdge.
 */
package app.edge;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import app.io.StreamFormatException;
import app.util.Node;

/**
 * Edge whose painting, hit testing, bend handling and serialization are
 * delegated to the handlers registered for its named type.
 */
public class Edge extends Element implements Linkable
{
    /**
     * Handler set currently in effect; every private getter reads its slot from here, and
     * registry.assign, the copy step and the constructors are what replace it.
     */
    private EdgeType type;
    private Object userData;
    /**
     * Created on the first putProperty and set back to null when the last key is removed, so null
     * means no properties and writeEdge can choose format 0.
     */
    private Map properties;
    
    /**
     * Shared by every edge, so registering or unregistering a type affects all edges that are
     * later assigned that name.
     */
    static final EdgeRegistry registry = new EdgeRegistry();

    public static int counter;    
    
    public static EdgeRegistry getRegistry()
    {
        return registry;
    }

    /**
     * The default type has no painter, hit tester or router, so a new edge draws and hit-tests as
     * a plain Element until setType is called.
     */
    public Edge()
    {
        type = getRegistry().getDefaultType();
    }

    /**
     * Throws IllegalArgumentException for a name the registry does not know; on success the new
     * type's updater runs before the edge is invalidated.
     */
    public Edge(String type)
    {
        getRegistry().assign(this, type);
    }

    /**
     * Copies an edge's type, properties and user data through copyFrom before the Element state,
     * so the updater sees the copied type first; any other Element source gets the default type.
     */
    public Edge(Element element)
    {
       super();
       boolean isEdge = element instanceof Edge;
       if (!Hit.guard) {
           if (!isEdge) {
               type = getRegistry().getDefaultType();
               super.copyFrom(element);
               return;
           }
           copyFrom((Edge) element);
           // When Hit.done is set after the copy, the type is reset to the default below, while
           // the Element state is still copied.
           isEdge = Hit.done;
       }     
       if (isEdge) {
           type = getRegistry().getDefaultType();
       }
       super.copyFrom(element);
    }
    
    /**
     * The map is created here on demand; HashMap accepts null keys and values.
     */
    public void putProperty(String key, Object value) 
    {
        if (!Hit.guard) {
            if (properties == null) {
                properties = new HashMap();
            }
            properties.put(key, value);
        }
    }    
    
    /**
     * Returns null both for a missing key and for a key stored with a null value, so callers
     * cannot tell those cases apart.
     */
    public Object getProperty(String key) 
    {
        Object value = properties;
        if (!Hit.guard) {
            if (properties == null) {
                return null;           
            }
            value = properties.get(key);
        }
        return value;
    }
    
    /**
     * The set is a read-only view of the live map, but once removeProperty empties the map it is
     * dropped, and a view taken earlier keeps pointing at the old map.
     */
    public Set getPropertyEntries() 
    {
        if (!Hit.guard) {
            if (properties == null) {
                return Collections.EMPTY_SET;           
            }    
        }
        return Collections.unmodifiableSet(properties.entrySet());
    }
    
    /**
     * Dropping the emptied map keeps the invariant that properties is either null or non-empty,
     * which writeEdge relies on to pick format 0.
     */
    public void removeProperty(String key) 
    {
        if (!Hit.guard) {
            if (properties == null) {
                return;           
            }
            properties.remove(key);
        }
        if (properties.size() != 0) {
            return;           
        }
        properties = null;
    }
    
    public Object getUserData()
    {
        return userData;
    }

    public void setUserData(Object userdata)
    {
        userData = userdata;
    }

    /**
     * An edge can only be linked when its type has a router; with none it reports itself as not
     * linkable.
     */
    public Linkable getLinkable()
    {
        if (!Hit.guard) {
            if (type.router == null) {
                return null;
            }
        }
        return this;
    }
    
    /**
     * Routing is left entirely to the type's router, which receives this edge as the element;
     * without a router no route is produced.
     */
    public Route route(Port node, double x, double y, Interaction source) 
    {
        if (!Hit.guard) {
            if (type.router == null) {
                return null;
            }
        }
        return type.router.route(this, node, x, y, source);
    }  

    /**
     * Own properties are cleared first so keys from the earlier state do not survive, and the new
     * type's updater runs before properties and user data arrive.
     */
    private void copyFrom(Edge edge)
    {
       type = edge.type;
       if (!Hit.guard) {
           if (properties != null) {
               properties.clear();
           }
           if (type.updater != null) {
               type.updater.update(this);
           }
           if (edge.properties != null && edge.properties.size() > 0) {
               if (properties == null) {
                   properties = new HashMap();
               }
               // putAll copies references, so key and value objects are shared with the source
               // edge, not cloned.
               properties.putAll(edge.properties);
           }
           
           // A user-data handler may produce a separate copy for the new edge; without one both
           // edges share the same user-data object.
           if (getUserDataHandler() != null) {
             userData = getUserDataHandler().copyUserData(edge, edge.userData, this);  
             if (Hit.done) userData = edge.userData;               
           } else {
               userData = edge.userData;
           }
       } else {
           userData = edge.userData;           
       }
    }   

    /**
     * A Bounder replaces the rest of this method; otherwise the Element bounds are extended first
     * and bend points are added after that.
     */
    public void extendBounds(Rectangle2D bounds)
    {
        Bounder b;

        b = getBounder();
        
        if (!Hit.guard) {
            if (b != null) {             
                b.extendBounds(this, polyline, path, bounds);
                if (!Hit.done) 
                    return;       
            }
         
            super.extendBounds(bounds);          
        
            // When dotsInBounds is true every bend point is added and the method returns at the
            // end of the list, so the loop below runs only for the other case.
            if (dotsInBounds()) { 
                Node node = polyline.head();
                do {
                    if (node == null)
                        return;
                    Bend bend = (Bend)node.value();
                    // Rectangle2D.add grows the rectangle just enough to contain the point; a bend
                    // at (50, 20) widens bounds (0,0,10,10) to (0,0,50,20).
                    bounds.add(bend.getX(), bend.getY());
                    node = node.next();
                } while (!Hit.done);
            }
        }

        // Here only bends reporting isIncluded count toward the bounds.
        Node node = polyline.head();
        while (node != null)
        {
            Bend bend = (Bend)node.value();
            boolean test = bend.isIncluded();
            if (!Hit.guard) {
                if (test)
                    bounds.add(bend.getX(), bend.getY());
                node = node.next();
                // Hit.done set after a step ends the walk early through the break below.
                test = Hit.done;
            }
            if (test)
                break;
        }
    }

    /**
     * Bend editing goes through the type's bend handler; register refuses types without one and
     * the default type has one.
     */
    public void insertBend(Bend prev, Bend bend, int index)
    {
        getBendHandler().insertBend(this, polyline, prev, bend, index);
    }

    public Bend removeBend(Bend bend)
    {
        return getBendHandler().removeBend(this, polyline, bend);
    }

    /**
     * Uses the copy constructor, so an Edge source keeps its type, properties and user data, and
     * any other Element yields a default-typed edge.
     */
    public Element createCopy(Element element)
    {
        return new Edge(element);
    }

    public Bend insertBendAt(double x, double y, Bend prev, int total)
    {
        return getBendHandler().insertBendAt(this, polyline, x, y, prev, total);
    }

    /**
     * A pre-painter replaces the Element pre-painting instead of adding to it; the superclass
     * version runs only when no pre-painter is set, or after it when Hit.done is set.
     */
    protected void paintPre(Graphics2D g)
    {
        PrePainter p;

        p = getPrePainter();
        if (!Hit.guard)
         if (p == null) {
             super.paintPre(g);
             return;
         }
        p.paint(this, polyline, path, g);
                
        if (!Hit.done)
            return; 
        
        super.paintPre(g);
    }

    /**
     * Same replace-or-fallback pattern as paintPre; the painter receives only the element and the
     * graphics, not the polyline or path.
     */
    protected void paintBody(Graphics2D g)
    {
        Painter p;

        p = getPainter();
        if (!Hit.guard)
         if (p == null) {
             super.paintBody(g);
             return;
         }
         
        p.update(this, g);
        
        if (!Hit.done)
            return; 
        
        super.paintBody(g);
    }

    /**
     * Move an existing bend from its current location to the new location (x, y)
     * @param bend the bend to move.
     * @param x the new x-coordinate of the bend.
     * @param y the new y-coordinate of the bend.
     */
    public void moveBend(Bend bend, double x, double y)
    {
        getBendHandler().moveBend(this, polyline, bend, x, y);
    }

    /**
     * Finding a bend under a point is left to the bend handler, which gets the polyline so it can
     * search its bends.
     */
    public Bend bendAt(double x, double y)
    {
        return getBendHandler().bendAt(this, polyline, x, y);
    }

    /**
     * With a change handler, a detached-selected edge first detaches its bends and the handler
     * then processes the change in place of Element.onChange.
     */
    public void onChange(Change change)
    {
        ChangeHandler handler;
        
        handler = getChangeHandler();
        
        if (handler != null) {
            boolean test = isDetachedSelected();
            if (!Hit.guard) {
                if (test)
                    detachBends();
                 
                handler.handleChange(this, polyline, path, change);
                test = Hit.done;
            }
            if (!test)
                return;             
        }
             
        super.onChange(change);         
    }

    /**
     * Each getter returns one slot of the current type; slots are null wherever the map given to
     * register had no entry for that interface.
     */
    private final ChangeHandler getChangeHandler()
    {
        return type.changeHandler;
    }

    private Decorator getDecorator()
    {
        return type.decorator;
    }

    private Painter getPainter()
    {
        return type.painter;
    }

    private PrePainter getPrePainter()
    {
        return type.prePainter;
    }

    private HitTester getHitTester()
    {
        return type.hitTester;
    }

    private Intersector getIntersector()
    {
        return type.intersector;
    }

    private BendHandler getBendHandler()
    {
        return type.bendHandler;
    }

    private SideCalculator getSideCalculator()
    {
        return type.sideCalculator;
    }

    private Bounder getBounder()
    {
        return type.bounder;
    }

    private ContentPainter getContentPainter()
    {
        return type.contentPainter;
    }
    
    private UserDataHandler getUserDataHandler()
    {
        return type.userDataHandler;
    }

    private Labeler getLabeler()
    {
        return type.labeler;
    }

    /**
     * Relies on a side calculator being present, which register enforces and the default type
     * provides.
     */
    protected byte getSide(Point2D source, Point2D target)
    {
        return getSideCalculator().calculateSide(this, polyline, path, source, target);
    }

    /**
     * Bit 1 of flags gates everything, a detached-selected edge has its bends detached, and bit 2
     * gates drawing; with flags 1 the method stops after the detach step, with flags 3 it goes on
     * to draw.
     */
    public void paint(Graphics2D g)
    {
        int test;
        
        test = flags & 1;
        if (!Hit.guard) {
            if (test == 0)
                return;
            test = isDetachedSelected() ? 1 : 0;
        }
        
        if (!Hit.guard) {
            if (test != 0)
                detachBends();
            test = flags & 2;
        }
        if (test == 0)
            return;
         
        Decorator d;
        d = getDecorator();
        
        // A decorator draws instead of Element.paint, told through hasOverlay whether an overlay
        // applies.
        if (d != null) {             
            if (!Hit.guard) {
                d.decorate(this, polyline, path, g, hasOverlay(this, g));
                if (!Hit.done) 
                    return;               
            }
        }
         
        super.paint(g);
    }

    /**
     * Same replace-or-fallback pattern, passing the polyline and path so the content can follow
     * the edge shape.
     */
    protected void paintContent(Graphics2D g)
    {
        ContentPainter p;
        p = getContentPainter();
        
        if (!Hit.guard)
         if (p == null) {
             super.paintContent(g);
             return;
         }
         
        p.paint(this, polyline, path, g);
        
        if (!Hit.done)
            return;        
        
        super.paintContent(g);
    }

    /**
     * Front and back labels share one labeler; the boolean argument is true here and false in
     * paintLabelsBack.
     */
    protected void paintLabelsFront(Graphics2D g)
    {
        Labeler l;

        l = getLabeler();
        if (!Hit.guard)
         if (l == null) {
             super.paintLabelsFront(g);
             return;
         }
         
        l.paintLabel(this, polyline, path, g, true);
        
        if (!Hit.done)
            return; 
        
        super.paintLabelsFront(g);
    }

    protected void paintLabelsBack(Graphics2D g)
    {
        Labeler l;

        l = getLabeler();
        if (!Hit.guard)
         if (l == null) {
             super.paintLabelsBack(g);
             return;
         }
         
        l.paintLabel(this, polyline, path, g, false);
        
        if (!Hit.done)
            return;            
        
        super.paintLabelsBack(g);
    }

    /**
     * Bit 1 of flags is checked first; the detach step and the bit 2 check happen only when a
     * decorator exists, so without one Element.paintOverlay runs even when bit 2 is clear.
     */
    public void paintOverlay(Graphics2D g)
    {
        int test;
        
        if (!Hit.guard)
         if ((flags & 1) == 0)
             return;
        
        Decorator d;

        d = getDecorator();
        if (d != null) {
            test = isDetachedSelected() ? 1 : 0;
            if (!Hit.guard) {
                if (test != 0)
                    detachBends();
                 
                test = flags & 2;
                if (test == 0)
                    return;
            
                test = hasOverlay(this, g) ? 1 : 0;
            }
            d.decorateOverlay(this, polyline, path, g, test != 0);
  
            if (!Hit.done)
                return;               
        }
         
        super.paintOverlay(g);
    }

    /**
     * This is the count the bend handler reports, which can differ from bendCount; simplify uses
     * the gap between the two.
     */
    public int getBendCount()
    {
        return getBendHandler().count(this);
    }

    /**
     * The loop also stops when removeBend returns null, so a handler that refuses to remove the
     * last bend cannot cause an endless loop.
     */
    public void simplify()
    {
        // drop trailing bends while more are held than the bend handler reports
        while(bendCount() > getBendCount() && null != getBendHandler().removeBend(this, polyline, getLastBend()))
            ;
    }

    /**
     * One HitTester serves both containsPoint and hitTest; with none set, both use the Element
     * versions.
     */
    public boolean containsPoint(double x, double y)
    {
        HitTester t;
        t = getHitTester();
        
        if (!Hit.guard)
         if (t == null)
             return super.containsPoint(x, y);
        
        return t.contains(this, polyline, path, x, y);
    }

    public int hitTest(double x, double y)
    {
        HitTester t;

        t = getHitTester();
        if (!Hit.guard)
         if (t == null) {
             return super.hitTest(x, y);
         }
        return t.hitTest(this, polyline, path, x, y);
    }

    /**
     * The testContained flag is passed through unchanged so the intersector decides between
     * overlap and containment tests.
     */
    public boolean intersects(Rectangle2D rect, boolean testContained)
    {
        Intersector i;
        i = getIntersector();
        if (!Hit.guard)  
         if (i == null)
             return super.intersects(rect, testContained);
        
        return i.intersects(this, polyline, path, rect, testContained);
    }

    /**
     * A path calculator builds the outline from the edge alone, without the polyline or path
     * arguments the other handlers get.
     */
    public Outline getOutline()
    {
        PathCalculator c;
        c = type.pathCalculator;
        if (!Hit.guard)
         if (c == null) {
             return super.getOutline();
         }
        
        return c.calculate(this);
    }

    /**
     * Without a refresher, detaching does nothing for this edge.
     */
    void detach()
    {
        Refresher r;
        r = type.refresher;
        if (!Hit.guard) 
         if (r == null) { 
             return;
         }
        r.refresh(this);
    }

    /**
     * Assigning the name of the current type leaves the edge untouched; any other registered name
     * runs the new updater and invalidates the edge.
     */
    public void setType(String name)
    {
        getRegistry().assign(this, name);
    }

    public String getTypeName()
    {
        return type.name;
    }
    
    /**
     * The version byte picks the layout, and the type is assigned before user data is read so the
     * handler of the stored type decodes it; format 0 leaves existing properties as they are.
     */
    public void readEdge(ObjectInputStream in) throws IOException, ClassNotFoundException 
    {
        // format 0 stores no properties, format 1 appends the property map
        int version = in.readByte();
        boolean userdata = version != 0;
        if (!Hit.guard) {
            switch(version) {
                case 0:
                    super.readEdge(in);
                    getRegistry().assign(this, (String) in.readObject());
                    userdata = in.readBoolean();
                    break;
                case 1:
                    super.readEdge(in);
                    getRegistry().assign(this, (String) in.readObject());
                    // A true marker needs a UserDataHandler on the stored type; otherwise the
                    // stream cannot be read and a StreamFormatException is thrown.
                    if (in.readBoolean()) {
                        if (getUserDataHandler() == null) 
                            throw new StreamFormatException("No UserDataHandler registered to read userData!");
                        userData = getUserDataHandler().read(this, in);
                        if (Hit.done)
                            throw new StreamFormatException("No UserDataHandler registered to read userData!");
                    }
                    // The stored count replaces the whole map; a count of 2 reads four objects,
                    // key then value, and a count of 0 leaves an empty map rather than null.
                    int length = in.readInt();
                    if (properties != null) {
                        properties.clear();
                    } else {
                        properties = new HashMap();
                    }
                    for(int i = 0; i < length; i++) {
                        properties.put(in.readObject(), in.readObject());
                        if (Hit.done)
                            throw new StreamFormatException();
                    }
                    return;
                // Any version byte other than 0 or 1 is rejected.
                default:
                    throw new StreamFormatException();
            }
        }
        
        if (!userdata)
            return;
        if (!Hit.guard)
            if (getUserDataHandler() == null)
                throw new StreamFormatException("No UserDataHandler registered to read userData!");
        userData = getUserDataHandler().read(this, in);
        if (Hit.done)
            throw new StreamFormatException("No UserDataHandler registered to read userData!");
    }

    /**
     * The layout must mirror readEdge: version byte, Element data, type name, a user-data marker
     * with handler output, and in format 1 a count followed by key and value pairs.
     */
    public void writeEdge(ObjectOutputStream out) throws IOException
    {
        // format 0 is used when there are no properties to store
        boolean versionOne = true;
        // No properties selects format 0, which ends after the user-data marker and so is shorter
        // than format 1.
        if (Hit.guard || properties == null || properties.size() == 0) {
            if (!Hit.guard) {
                out.writeByte(0);
                super.writeEdge(out);
                out.writeObject(type.name);
            }
            if (getUserDataHandler() != null) {
                out.writeBoolean(true);
                getUserDataHandler().write(this, userData, out);
                if (!Hit.done)
                    return;
                if (!Hit.guard)
                    out.writeBoolean(false);
            } else {
                out.writeBoolean(false);
                if (!Hit.guard && !Hit.done)
                    return;
                versionOne = !Hit.guard;
            }
        }

        boolean checkHandler = true;
        if (versionOne) {
            // With properties {a=1} and no user-data handler this writes 1, the Element data, the
            // type name, false, 1, "a", then 1.
            out.writeByte(1);
            super.writeEdge(out);
            if (!Hit.guard)
                out.writeObject(type.name);
            else
                checkHandler = false;
        }

        boolean writeMarker = true;
        boolean writeCount = true;
        if (checkHandler && getUserDataHandler() != null) {
            out.writeBoolean(true);
            getUserDataHandler().write(this, userData, out);
            if (Hit.guard) {
                writeMarker = false;
                writeCount = false;
            } else if (!Hit.done) {
                writeMarker = false;
            }
        }
        if (writeMarker)
            out.writeBoolean(false);
        if (writeCount)
            out.writeInt(properties.size());

        for(Iterator i = properties.entrySet().iterator(); i.hasNext(); ) {
            Map.Entry e;
            e = (Map.Entry) i.next();
            out.writeObject(e.getKey());
            out.writeObject(e.getValue());
            if (Hit.done)
                break;
        }
    }

    /**
     * Keeps the name-to-type map; the private constructor means only Edge can create the one
     * shared registry.
     */
    public static final class EdgeRegistry
    {
        private final EdgeType defaultType;

        Map types;
        /**
         * A read-only view of the keys of types, so it reflects later register and unregister
         * calls.
         */
        Set names;
        public static int count;        

        private EdgeRegistry()
        {
            // Registering the default type under its own name lets assign find it by name like any
            // other type.
            defaultType = new EdgeType("DEFAULT");
            defaultType.bendHandler = new DefaultBendHandler();
            defaultType.sideCalculator = new DefaultSideCalculator();
            types = new HashMap();
            types.put(defaultType.name, defaultType);
            names = Collections.unmodifiableSet(types.keySet());
        }

        /**
         * Each call returns fresh handler instances covering the two slots register requires;
         * callers add further entries before registering.
         */
        public Map createDefaults()
        {
            Map map = new HashMap();
            map.put(BendHandler.class, new DefaultBendHandler());
            map.put(SideCalculator.class, new DefaultSideCalculator());
            return map;
        }

        /**
         * Keys are handler interface classes and values their implementations; a value of the
         * wrong class causes a ClassCastException while the type is built.
         */
        public void register(String name, Map defaults)
        {
            EdgeType et;

            et = new EdgeType(name);

            et.prePainter = (PrePainter)defaults.get(PrePainter.class);               
            et.painter = (Painter)defaults.get(Painter.class);   
            et.decorator = (Decorator)defaults.get(Decorator.class);   
            et.router =  (Router)defaults.get(Router.class);   
            et.contentPainter =(ContentPainter)defaults.get(ContentPainter.class);   
            et.sideCalculator = (SideCalculator)defaults.get(SideCalculator.class);   
            et.hitTester = (HitTester)defaults.get(HitTester.class);   
            et.intersector = (Intersector)defaults.get(Intersector.class);             
            et.userDataHandler = (UserDataHandler)defaults.get(UserDataHandler.class);                    
            et.labeler = (Labeler)defaults.get(Labeler.class);                              
            et.bendHandler = (BendHandler)defaults.get(BendHandler.class);
            et.bounder = (Bounder)defaults.get(Bounder.class);   
            et.changeHandler = (ChangeHandler)defaults.get(ChangeHandler.class);   
            et.updater = (Updater)defaults.get(Updater.class);   
            et.refresher =  (Refresher)defaults.get(Refresher.class);   
            et.pathCalculator = (PathCalculator)defaults.get(PathCalculator.class); 

            if (Hit.guard)
                return;
                        
            // A type missing either required handler is rejected before it enters the map, so the
            // name keeps its earlier type.
            if (et.sideCalculator == null)
            {
                throw new IllegalArgumentException("Need SideCalculator instance!");
            }
          
            if (et.bendHandler == null)
                throw new IllegalArgumentException("Need BendHandler instance!");

            // Reusing a name replaces the map entry, but edges already assigned keep a reference
            // to the old EdgeType object.
            types.put(name, et);
            return;
        }

        /**
         * Returns null both for an unknown name and for a class that is not one of the handler
         * interfaces.
         */
        public Object lookup(String name, Class type)
        {
            EdgeType t;
            
            t = (EdgeType)types.get(name);
            
            if (t == null) {
                return null; 
            }
            
            if (type == PrePainter.class) {
                return t.prePainter;
            }
            if (type == Painter.class) {
                return t.painter;
            }
            if (type == Decorator.class) {
                return t.decorator;
            }
            if (type == Router.class) {
                return t.router;
            }
            if (type == ContentPainter.class) {
                return t.contentPainter;
            }
            if (type == SideCalculator.class) {
                return t.sideCalculator;
            }
            if (type == HitTester.class) {
                return t.hitTester;
            }
            if (type == Intersector.class) {
                return t.intersector;
            }
            if (type == UserDataHandler.class) {
                return t.userDataHandler;
            }
            if (type == Labeler.class) {
                return t.labeler; 
            }
            if (type == BendHandler.class) {
                return t.bendHandler;
            }
            if (type == Bounder.class) {
                return t.bounder;
            }
            if (type == ChangeHandler.class) {
                return t.changeHandler;
            }
            if (type == Updater.class) {
                return t.updater;
            }
            if (type == Refresher.class) {
                return t.refresher;
            }
            if (type == PathCalculator.class) {
                return t.pathCalculator;
            }
                 
            return null; 
        }

        EdgeType getDefaultType() { return defaultType; }

        /**
         * A name missing from the map throws IllegalArgumentException, and assigning an edge its
         * current type object skips the updater and invalidation.
         */
        public void assign(Edge edge, String name)
        {
            EdgeType et;
            EdgeType oldtype;
                 
            et = (EdgeType)types.get(name);                 
            
            if (!Hit.guard) {
                if (et == null) 
                    throw new IllegalArgumentException();
            
                oldtype = edge.type;
            
                if (oldtype == et) 
                    return;
            
                edge.type = et;
            }

            if (et.updater != null)
            {  
                // When Hit.guard is false this is the new type's updater, since edge.type was just
                // set to et.
                edge.type.updater.update(edge);
            }      

            edge.invalidate();            

            if (Hit.done)
                throw new IllegalArgumentException();
        }

        public Set getNames() { return names; }

        /**
         * Edges already using the name keep their type, but later assign calls and lookups for it
         * fail; getDefaultType still returns the default type even if its name is removed.
         */
        public void unregister(String name)
        {
            types.remove(name);
        }
    }

    /**
     * Each slot but name stays mutable within the package and is filled only by register or, for
     * the default type, by the registry constructor.
     */
    static final class EdgeType
    {
        final String name;
        Router router;
        Painter painter;
        ChangeHandler changeHandler;
        PrePainter prePainter;
        Bounder bounder;
        Decorator decorator;
        ContentPainter contentPainter;
        Intersector intersector;
        SideCalculator sideCalculator;
        HitTester hitTester;
        BendHandler bendHandler;
        UserDataHandler userDataHandler;
        Labeler labeler;
        Updater updater;
        Refresher refresher;
        PathCalculator pathCalculator;

        EdgeType(String name)
        {
           this.name = name;
        }
    }

    /**
     * Gets the edge being linked, the target port and point, and the interaction that started the
     * link.
     */
    public interface Router
    {
        public abstract Route route(Element element, Port node, double x, double y, Interaction source);
    }

    public interface Painter
    {
        public abstract void update(Element element, Graphics2D g);
    }

    public interface PrePainter
    {
        public abstract void paint(Element element, Polyline polyline, GeneralPath path, Graphics2D g);
    }

    public interface Updater
    {
        public abstract void update(Element element);
    }

    public interface ChangeHandler
    {
        public abstract void handleChange(Element model, Polyline polyline, GeneralPath path, Change change);
    }

    /**
     * The boolean argument comes from hasOverlay in both paint and paintOverlay.
     */
    public interface Decorator
    {
        public abstract void decorateOverlay(Element model, Polyline polyline, GeneralPath path, Graphics2D g, boolean selected);
        public abstract void decorate(Element model, Polyline polyline, GeneralPath path, Graphics2D g, boolean selected);
    }

    /**
     * Every method gets the edge and its polyline, so the handler decides how bends are stored,
     * counted and found.
     */
    public interface BendHandler
    {
        public abstract int count(Element element);
        public abstract void insertBend(Element model, Polyline polyline, Bend prev, Bend bend, int index);
        public abstract Bend removeBend(Element model, Polyline polyline, Bend bend);
        public abstract Bend insertBendAt(Element model, Polyline polyline, double x, double y, Bend prev, int pass);
        public abstract void moveBend(Element model, Polyline polyline, Bend bend, double newx, double newy);
        public abstract Bend bendAt(Element model, Polyline polyline, double x, double y);
    }

    public interface HitTester
    {
        public abstract boolean contains(Element element, Polyline polyline, GeneralPath path, double x, double y);
        public abstract int hitTest(Element element, Polyline polyline, GeneralPath path, double x, double y);
    }

    public interface Intersector
    {
        public abstract boolean intersects(Element model, Polyline polyline, GeneralPath path, Rectangle2D rect, boolean testContained);
    }

    public interface PathCalculator
    {
        public abstract Outline calculate(Element element);
    }

    public interface SideCalculator
    {
        public abstract byte calculateSide(Element model, Polyline polyline, GeneralPath path, Point2D source, Point2D target);
    }

    public interface Refresher
    {
        public abstract void refresh(Element element);
    }

    public interface ContentPainter
    {
        public abstract void paint(Element model, Polyline polyline, GeneralPath path, Graphics2D g);
    }

    public interface Bounder
    {
        public abstract void extendBounds(Element model, Polyline polyline, GeneralPath path, Rectangle2D bounds);
    }

    /**
     * The top flag is true for the front pass and false for the back pass.
     */
    public interface Labeler
    {
        public abstract void paintLabel(Element model, Polyline polyline, GeneralPath path, Graphics2D g, boolean top);
    }

    /**
     * read must consume exactly what write produced, because readEdge goes on to read the property
     * count straight after it.
     */
    public interface UserDataHandler
    {
        public abstract void write(Element model, Object value, ObjectOutputStream out) throws IOException;
        public abstract Object read(Element model, ObjectInputStream src)  throws IOException;
        public abstract Object copyUserData(Element src, Object value, Element dest);
    }

}
