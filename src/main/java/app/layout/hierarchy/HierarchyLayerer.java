package app.layout.hierarchy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.graph.EdgeIterator;
import app.graph.Item;
import app.graph.ItemIterator;
import app.layout.LayoutGraph;
import app.layout.hierarchy.layers.LayoutDataProvider;
import app.layout.hierarchy.layers.Layers;

/**
 * Puts each visible node in the layer of the longest path that leads to it along the edges, with
 * layer 0 on top. On a cycle, the edge that closes it is left out.
 */
public class HierarchyLayerer
{
	/** The distance the layers are meant to keep. */
	private double spacing;
	
	public void setSpacing( final double spacing )
	{
		this.spacing = spacing;
	}
	
	public void assignLayers( final LayoutGraph graph, final Layers layers, final LayoutDataProvider provider )
	{
		final Map successors = new HashMap();
		// Only visible edges count; parallel edges give the same successor more than once.
		for( final EdgeIterator it = graph.edges(); it.ok(); it.next() ) {
			add( successors, it.current().source(), it.current().target() );
		}
		// A depth-first search leaves out the edges back into its path; its reverse finishing
		// order then sorts the kept edges downwards.
		final Map kept = new HashMap();
		final Set done = new HashSet();
		final List finished = new ArrayList();
		for( final ItemIterator it = graph.nodes(); it.ok(); it.next() ) {
			if( !done.contains( it.current() ) ) {
				// Each root starts with an empty path; done keeps later roots from walking nodes
				// again.
				visit( it.current(), successors, kept, new HashSet(), done, finished );
			}
		}
		final Map levels = new HashMap();
		// Backwards through finished, every node comes after all its kept predecessors, so its
		// level is final when reached.
		for( int i = finished.size() - 1; i >= 0; i-- ) {
			final Item node = (Item)finished.get( i );
			final int level = levels.containsKey( node ) ? ((Integer)levels.get( node )).intValue() : 0;
			final List next = (List)kept.get( node );
			for( int j = 0; next != null && j < next.size(); j++ ) {
				final Integer known = (Integer)levels.get( next.get( j ) );
				// A level only grows to one past its deepest predecessor: edges a to b, b to c and
				// a to c give a 0, b 1, c 2.
				levels.put( next.get( j ), Integer.valueOf( Math.max( level + 1, known == null ? 0 : known.intValue() ) ) );
			}
			// Layers are added until this node's level exists; successors get theirs when they are
			// reached.
			while( layers.size() <= level ) {
				layers.insert( (byte)0, layers.size() );
			}
		}
		for( final ItemIterator it = graph.nodes(); it.ok(); it.next() ) {
			final Integer level = (Integer)levels.get( it.current() );
			// A node with no kept predecessor has no entry and goes to layer 0, which the loop
			// above made.
			layers.getLayer( level == null ? 0 : level.intValue() ).addNode( it.current() );
		}
	}
	
	private static void visit( final Item node, final Map successors, final Map kept, final Set path, final Set done, final List finished )
	{
		// path holds the current chain; an edge back to a node on it closes a cycle and is
		// dropped.
		path.add( node );
		final List next = (List)successors.get( node );
		for( int i = 0; next != null && i < next.size(); i++ ) {
			final Item target = (Item)next.get( i );
			// A self-loop is dropped here too, as the node is on its own path.
			if( !path.contains( target ) ) {
				add( kept, node, target );
				// A finished target keeps its edge but is not walked again.
				if( !done.contains( target ) ) {
					visit( target, successors, kept, path, done, finished );
				}
			}
		}
		// Taken off before returning so that sibling branches see only their own chain.
		path.remove( node );
		done.add( node );
		finished.add( node );
	}
	
	/**
	 * Appends to the list of the key, creating it on first use.
	 */
	private static void add( final Map lists, final Object key, final Object value )
	{
		List list = (List)lists.get( key );
		if( list == null ) {
			lists.put( key, list = new ArrayList() );
		}
		list.add( value );
	}
}
