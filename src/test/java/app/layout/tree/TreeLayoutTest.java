/*
 * Checks that TreeLayout gives each node of a LayoutGraph a level and a vertical window it may
 * occupy. Each test builds nodes and edges, marks nodes in the shared pending map and excluded
 * list, and only then calls layout; levelOf and boundsOf read the result afterwards. The pending
 * map must already be registered under LayoutFlags.PENDING_NODES_KEY when layout runs, which the
 * constructor does once per test instance.
 */
package app.layout.tree;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import app.geom.Rect;
import app.graph.EdgeIterator;
import app.graph.Item;
import app.graph.ItemIterator;
import app.graph.NodeMap;
import app.layout.LayoutGraph;
import app.layout.selection.NodeFilter;

class TreeLayoutTest
{
	final LayoutGraph graph = new LayoutGraph();
	final NodeMap pending = new NodeMap();
	final List excluded = new ArrayList();
	/**
	 * Accepts exactly the nodes in excluded, so adding to the list after construction still
	 * changes what the filter reports; such nodes get level -1 and null bounds.
	 */
	final NodeFilter filter = n -> excluded.contains( n );
	/**
	 * The expected windows keep 10 between a node and its neighbour layers: a's window runs from
	 * r's bottom 20 + 10 = 30 to c's top 200 - 10 = 190, hence Rect(-200, 30, 590, 160).
	 */
	final TreeLayout tree = new TreeLayout( 10 );
	
	TreeLayoutTest()
	{
		graph.addDataProvider( LayoutFlags.PENDING_NODES_KEY, pending );
	}
	
	/**
	 * Every node is 40 wide; only the position and height vary per call.
	 */
	Item node( final double x, final double y, final double height )
	{
		return graph.createNode( x, y, 40, height );
	}
	
	static int count( final ItemIterator it )
	{
		int n = 0;
		for( ; it.ok(); it.next() ) {
			n++;
		}
		return n;
	}
	
	static int count( final EdgeIterator it )
	{
		int n = 0;
		for( ; it.ok(); it.next() ) {
			n++;
		}
		return n;
	}
	
	@Test
	void layoutGivesEachNodeTheLevelOfItsEdges()
	{
		final Item r = node( 0, 0, 20 ), a = node( -50, 100, 20 ), b = node( 50, 100, 20 ), c = node( -50, 200, 20 );
		final Item x = node( 200, 0, 20 ), p = node( -50, 300, 20 );
		graph.createEdge( r, a );
		graph.createEdge( r, b );
		graph.createEdge( a, c );
		graph.createEdge( r, x );
		graph.createEdge( c, p );
		// The self-loops on a and p and the edge from excluded x into pending p must leave the
		// levels asserted below unchanged; p still lands one below c.
		graph.createEdge( a, a );
		graph.createEdge( p, p );
		graph.createEdge( x, p );
		excluded.add( x );
		pending.set( p, Boolean.TRUE );
		tree.layout( graph, filter );
		assertEquals( 0, tree.levelOf( r ) );
		assertEquals( 1, tree.levelOf( a ) );
		assertEquals( 1, tree.levelOf( b ) );
		assertEquals( 2, tree.levelOf( c ) );
		assertEquals( -1, tree.levelOf( x ) );
		assertEquals( 3, tree.levelOf( p ) );
		assertEquals( 6, count( graph.nodes() ) );
		assertEquals( 8, count( graph.edges() ) );
		assertNull( graph.getDataProvider( app.layout.hierarchy.layers.HierarchyKeys.NEW_NODES_KEY ) );
		
		// the window between the facing edges of the neighbour layers
		assertEquals( new Rect( -200, 30, 590, 160 ), tree.boundsOf( a, graph, null ) );
		// a pending-only layer below does not bound the node
		assertEquals( new Rect( -200, 130, 590, 320 ), tree.boundsOf( c, graph, null ) );
		// nothing above: the outer bounds
		assertEquals( new Rect( -200, -130, 590, 220 ), tree.boundsOf( r, graph, null ) );
		assertNull( tree.boundsOf( x, graph, null ) );
		
		final NodeMap counted = new NodeMap();
		counted.set( r, Boolean.TRUE );
		// With only r counted, the horizontal range becomes r's 0..40 grown by 150 on each side,
		// giving -150..190.
		assertEquals( new Rect( -150, 30, 340, 160 ), tree.boundsOf( a, graph, counted ) );
		// An empty counted map leaves r's own horizontal extent 0..40 and a top at r's top 0,
		// while the bottom stays a's top 100 less 10.
		assertEquals( new Rect( 0, 0, 40, 90 ), tree.boundsOf( r, graph, new NodeMap() ) );
	}
	
	@Test
	void boundsFallBackToTheCentresThenToTheNodeHeight()
	{
		final Item r = node( 0, 0, 20 ), a = node( 0, 20, 60 ), c = node( 0, 70, 20 );
		graph.createEdge( r, a );
		graph.createEdge( a, c );
		tree.layout( graph, filter );
		// 30..60 is too low for 60, the centres 10..80 are not
		assertEquals( 10, tree.boundsOf( a, graph, null ).getY() );
		assertEquals( 70, tree.boundsOf( a, graph, null ).getHeight() );
		
		final LayoutGraph tall = new LayoutGraph();
		tall.addDataProvider( LayoutFlags.PENDING_NODES_KEY, pending );
		// u is 80 high, more than the 70 between the centres of t and v, so its window is 80 high
		// around their midpoint 45, starting at 45 - 40 = 5.
		final Item t = tall.createNode( 0, 0, 40, 20 ), u = tall.createNode( 0, 20, 40, 80 ), v = tall.createNode( 0, 70, 40, 20 );
		tall.createEdge( t, u );
		tall.createEdge( u, v );
		tree.layout( tall, filter );
		// centred on the middle of the centres 10 and 80
		assertEquals( new Rect( -150, 5, 340, 80 ), tree.boundsOf( u, tall, null ) );
	}
	
	@Test
	void pendingOnlyLayersAboveShiftTheWindowUp()
	{
		final Item p0 = node( 0, 0, 20 ), p1 = node( 0, 50, 30 ), r = node( 0, 100, 20 ), a = node( 0, 200, 20 );
		graph.createEdge( p0, p1 );
		graph.createEdge( p1, r );
		graph.createEdge( r, a );
		pending.set( p0, Boolean.TRUE );
		pending.set( p1, Boolean.TRUE );
		tree.layout( graph, filter );
		assertEquals( 0, tree.levelOf( p0 ) );
		assertEquals( 1, tree.levelOf( p1 ) );
		assertEquals( 2, tree.levelOf( r ) );
		assertEquals( 3, tree.levelOf( a ) );
		// from the outer top to the top of r less one gap, shifted up by p1's layer and a gap
		final Rect window = tree.boundsOf( p0, graph, null );
		// 90 is r's top 100 less the gap 10, and the upward shift 40 is p1's height 30 plus that
		// gap.
		assertEquals( -130 - 40, window.getY() );
		assertEquals( 90 - 40, window.getMaxY() );
	}
	
	@Test
	void layeringTakesTheLongestPathAndBreaksCycles()
	{
		final Item r = node( 0, 0, 20 ), a = node( 0, 0, 20 ), b = node( 0, 0, 20 ), d = node( 0, 0, 20 );
		graph.createEdge( r, a );
		graph.createEdge( a, b );
		graph.createEdge( b, d );
		graph.createEdge( r, d );
		// d→a closes a cycle; with it set aside, the longest path r→a→b→d puts d on level 3 rather
		// than on 1 through r→d.
		graph.createEdge( d, a );
		tree.layout( graph, filter );
		assertEquals( 0, tree.levelOf( r ) );
		assertEquals( 3, tree.levelOf( d ) );
		assertEquals( 1, tree.levelOf( a ) );
		assertEquals( 2, tree.levelOf( b ) );
	}
	
	@Test
	void pendingNodesJoinTheLayerNextToTheirNeighbours()
	{
		final Item r = node( 0, 0, 20 ), a = node( 0, 100, 20 ), c = node( 0, 200, 20 );
		final Item below = node( 0, 0, 20 ), above = node( 0, 0, 20 ), chained = node( 0, 0, 20 ), alone = node( 0, 0, 20 );
		graph.createEdge( r, a );
		graph.createEdge( a, c );
		graph.createEdge( r, below );
		graph.createEdge( above, c );
		graph.createEdge( chained, above );
		final Item[] marked = { below, above, chained, alone };
		for( int i = 0; i < marked.length; i++ ) {
			pending.set( marked[ i ], Boolean.TRUE );
		}
		// below follows r and goes one level down, above precedes c on level 2 so goes to 1,
		// chained precedes above so goes to 0, and alone, with no edges, stays at 0.
		tree.layout( graph, filter );
		assertEquals( 1, tree.levelOf( below ) );
		assertEquals( 1, tree.levelOf( above ) );
		assertEquals( 0, tree.levelOf( chained ) );
		assertEquals( 0, tree.levelOf( alone ) );
		assertEquals( 2, tree.levelOf( c ) );
	}
}
