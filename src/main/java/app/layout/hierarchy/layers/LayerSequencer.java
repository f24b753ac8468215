package app.layout.hierarchy.layers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.graph.CellList;
import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeIterator;
import app.graph.Item;
import app.graph.ItemIterator;
import app.layout.LayoutGraph;
import app.layout.hierarchy.CrossingHeuristic;

/**
 * Orders the nodes within their layers. First it brings each visible node marked under
 * HierarchyKeys.NEW_NODES_KEY that is in no layer into one: the layer below its layered
 * predecessors, or else the layer above its layered successors, with a new layer where there is
 * none. A node with neither goes into the top layer. Then a sweep down and a sweep up order each
 * layer by the heuristic against its neighbour layer.
 */
public class LayerSequencer
{
	private final CrossingHeuristic heuristic;
	
	public LayerSequencer( final CrossingHeuristic heuristic )
	{
		this.heuristic = heuristic;
	}
	
	public void sequence( final LayoutGraph graph, final Layers layers, final LayoutDataProvider provider )
	{
		// Nodes layered before anything is placed, mapped to their layer.
		final Map layerOf = new HashMap();
		for( int i = 0; i < layers.size(); i++ ) {
			for( final ItemIterator it = layers.getLayer( i ).getNodes().cursor(); it.ok(); it.next() ) {
				layerOf.put( it.current(), layers.getLayer( i ) );
			}
		}
		final Map predecessors = new HashMap();
		final Map successors = new HashMap();
		final Map neighbours = new HashMap();
		// Only visible edges count; neighbours holds both directions for the heuristic.
		for( final EdgeIterator it = graph.edges(); it.ok(); it.next() ) {
			final Edge e = it.current();
			add( successors, e.source(), e.target() );
			add( predecessors, e.target(), e.source() );
			add( neighbours, e.source(), e.target() );
			add( neighbours, e.target(), e.source() );
		}
		final DataProvider marks = graph.getDataProvider( HierarchyKeys.NEW_NODES_KEY );
		final List pending = new ArrayList();
		// Without a marks provider nothing is placed and only the sweeps run.
		for( final ItemIterator it = graph.nodes(); marks != null && it.ok(); it.next() ) {
			// A marked node already in a layer is left where it is.
			if( marks.getBool( it.current() ) && !layerOf.containsKey( it.current() ) ) {
				pending.add( it.current() );
			}
		}
		// A node placed in this pass is seen at once by the nodes after it, so chains attach in
		// one pass.
		while( !pending.isEmpty() ) {
			boolean placed = false;
			for( final Iterator it = pending.iterator(); it.hasNext(); ) {
				final Item node = (Item)it.next();
				final Layer layer = layerFor( layers, layerOf, (List)predecessors.get( node ), (List)successors.get( node ) );
				if( layer != null ) {
					layer.addNode( node );
					layerOf.put( node, layer );
					it.remove();
					placed = true;
				}
			}
			// No pending node has a layered neighbour: the first goes to the top layer so the
			// others can attach to it.
			if( !placed ) {
				final Item node = (Item)pending.remove( 0 );
				final Layer layer = layers.size() > 0 ? layers.getLayer( 0 ) : layers.insert( (byte)0, 0 );
				layer.addNode( node );
				layerOf.put( node, layer );
			}
		}
		// Down sweep orders each layer against the one above; the up sweep then orders against the
		// one below.
		for( int i = 1; i < layers.size(); i++ ) {
			reorder( layers.getLayer( i ), layers.getLayer( i - 1 ), neighbours, provider );
		}
		for( int i = layers.size() - 2; i >= 0; i-- ) {
			reorder( layers.getLayer( i ), layers.getLayer( i + 1 ), neighbours, provider );
		}
	}
	
	private static void add( final Map lists, final Object key, final Object value )
	{
		List list = (List)lists.get( key );
		if( list == null ) {
			lists.put( key, list = new ArrayList() );
		}
		list.add( value );
	}
	
	/**
	 * The layer below the lowest layered predecessor, else the one above the highest layered
	 * successor, created where missing; null without layered neighbours.
	 */
	private static Layer layerFor( final Layers layers, final Map layerOf, final List predecessors, final List successors )
	{
		// One past the lowest predecessor layer: predecessors in layers 1 and 3 give 4.
		int below = -1;
		for( int i = 0; predecessors != null && i < predecessors.size(); i++ ) {
			final Layer layer = (Layer)layerOf.get( predecessors.get( i ) );
			if( layer != null ) {
				below = Math.max( below, layer.getIndex() + 1 );
			}
		}
		if( below >= 0 ) {
			// below is at most size(), since every index is below size(); insert then appends.
			return below < layers.size() ? layers.getLayer( below ) : layers.insert( (byte)0, below );
		}
		// One above the highest successor layer: successors in layers 2 and 5 give 1.
		int above = Integer.MAX_VALUE;
		for( int i = 0; successors != null && i < successors.size(); i++ ) {
			final Layer layer = (Layer)layerOf.get( successors.get( i ) );
			if( layer != null ) {
				above = Math.min( above, layer.getIndex() - 1 );
			}
		}
		if( above == Integer.MAX_VALUE ) {
			return null;
		}
		// A successor in layer 0 gives -1, so a new layer is inserted at the top.
		return above >= 0 ? layers.getLayer( above ) : layers.insert( (byte)0, 0 );
	}
	
	private void reorder( final Layer free, final Layer fixed, final Map neighbours, final LayoutDataProvider provider )
	{
		final Map positions = new HashMap();
		for( final ItemIterator it = fixed.getNodes().cursor(); it.ok(); it.next() ) {
			// Positions come from the node data, so they must match the fixed layer's current
			// order.
			positions.put( it.current(), Integer.valueOf( provider.getNodeData( it.current() ).getPosition() ) );
		}
		// The heuristic sorts a copy; the layer changes only through setNodeOrder.
		final List nodes = free.getNodes().toList();
		heuristic.order( nodes, neighbours, positions );
		final CellList sequence = new CellList();
		for( int i = 0; i < nodes.size(); i++ ) {
			sequence.append( nodes.get( i ) );
		}
		free.setNodeOrder( sequence );
	}
}
