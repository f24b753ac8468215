/*
 * Keeps nodes and edges in creation order, each node's box in a map, and hidden elements in one
 * set. nodes() and edges() copy the visible elements into new lists, so an iterator already handed
 * out does not change when something is hidden later. The boxes are NodeLayout objects, so the
 * size and coordinate getters read them directly. Data providers are stored by key, and adding
 * under a used key replaces the earlier one.
 */
package app.layout;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.geom.Size;
import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeIterator;
import app.graph.Item;
import app.graph.ItemIterator;

/**
 * A graph with a box per node and data providers by key. Hidden nodes and edges keep their data
 * but are left out of nodes(), edges() and the bounding box.
 */
public class LayoutGraph
{
	private final List nodes = new ArrayList();
	private final List edges = new ArrayList();
	private final Map layouts = new HashMap();
	private final Map providers = new HashMap();
	/**
	 * Holds nodes and edges alike, since setHidden takes any object.
	 */
	private final Set hidden = new HashSet();
	
	public Item createNode( final double x, final double y, final double width, final double height )
	{
		final Item node = new Item();
		nodes.add( node );
		layouts.put( node, new NodeLayout( x, y, width, height ) );
		return node;
	}
	
	public Edge createEdge( final Item source, final Item target )
	{
		final Edge edge = new Edge( source, target );
		edges.add( edge );
		return edge;
	}
	
	public ItemIterator nodes()
	{
		return new ItemIterator( visible( nodes ) );
	}
	
	/**
	 * Filters on the edge alone, so an edge to a hidden node stays listed unless it is hidden too.
	 */
	public EdgeIterator edges()
	{
		return new EdgeIterator( visible( edges ) );
	}
	
	private List visible( final List elements )
	{
		final List result = new ArrayList();
		for( int i = 0; i < elements.size(); i++ ) {
			if( !hidden.contains( elements.get( i ) ) ) {
				result.add( elements.get( i ) );
			}
		}
		return result;
	}
	
	public void setHidden( final Object element, final boolean hide )
	{
		if( hide ) {
			// A set, so hiding twice still needs only one unhide.
			hidden.add( element );
		} else {
			hidden.remove( element );
		}
	}
	
	public boolean isHidden( final Object element )
	{
		return hidden.contains( element );
	}
	
	/**
	 * The union of the boxes of the visible nodes; an empty rectangle without any.
	 */
	public Rectangle2D getBoundingBox()
	{
		Rectangle2D box = null;
		for( final ItemIterator it = nodes(); it.ok(); it.next() ) {
			if( box == null ) {
				// Clones the first box so that add() below grows a copy, not the node's own
				// layout.
				box = (Rectangle2D)getLayout( it.current() ).clone();
			} else {
				// For boxes (0,0,10,10) and (20,5,10,10) the union becomes (0,0,30,15).
				box.add( getLayout( it.current() ) );
			}
		}
		// With no visible node, the result is at 0,0 with zero width and height.
		return box == null ? new Rectangle2D.Double() : box;
	}
	
	public NodeLayout getLayout( final Item node )
	{
		// Null for an item not made by createNode.
		return (NodeLayout)layouts.get( node );
	}
	
	public Size getSize( final Item node )
	{
		// Hands out the layout itself, so the size follows later changes to the box.
		return getLayout( node );
	}
	
	public double getY( final Item node )
	{
		// An item without a layout makes this dereference throw NullPointerException.
		return getLayout( node ).getY();
	}
	
	public double getHeight( final Item node )
	{
		return getLayout( node ).getHeight();
	}
	
	public double getCenterY( final Item node )
	{
		// The y plus half the height, e.g. 10 for y 4 and height 12.
		return getLayout( node ).getCenterY();
	}
	
	public DataProvider getDataProvider( final Object key )
	{
		// Null when nothing is registered under the key.
		return (DataProvider)providers.get( key );
	}
	
	public void addDataProvider( final Object key, final DataProvider provider )
	{
		providers.put( key, provider );
	}
	
	public void removeDataProvider( final Object key )
	{
		providers.remove( key );
	}
}
