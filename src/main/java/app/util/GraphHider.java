package app.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.graph.Edge;
import app.graph.EdgeIterator;
import app.graph.Item;
import app.graph.ItemIterator;
import app.graph.NodeList;
import app.layout.LayoutGraph;

/**
 * Hides nodes and edges of a graph and brings them back.
 */
public class GraphHider
{
	private final LayoutGraph graph;
	private final List hiddenNodes = new ArrayList();
	private final List hiddenEdges = new ArrayList();
	
	/** The visible edges each node took with it when it was hidden. */
	private final Map nodeEdges = new HashMap();
	
	public GraphHider( final LayoutGraph graph )
	{
		this.graph = graph;
	}
	
	/**
	 * Hides the node with its visible edges.
	 */
	public void hideNode( final Item node )
	{
		// Collected while walking is allowed, as graph.edges() walks a copy.
		final List edges = new ArrayList();
		for( final EdgeIterator it = graph.edges(); it.ok(); it.next() ) {
			final Edge e = it.current();
			// A self-loop is taken once, as either end matches.
			if( e.source() == node || e.target() == node ) {
				edges.add( e );
				hideEdge( e );
			}
		}
		// A repeat call finds no visible edges and replaces the list with an empty one.
		nodeEdges.put( node, edges );
		graph.setHidden( node, true );
		hiddenNodes.add( node );
	}
	
	public void hideEdge( final Edge edge )
	{
		graph.setHidden( edge, true );
		// The same edge may be recorded more than once; showing it again twice does no harm.
		hiddenEdges.add( edge );
	}
	
	/**
	 * Shows the nodes again. With edges, the edges each took with it come back too, where both
	 * of their ends are visible.
	 */
	public void unhideNodes( final NodeList nodes, final boolean withEdges )
	{
		// All nodes are shown first, so an edge between two of them passes the end check below.
		for( final ItemIterator it = nodes.cursor(); it.ok(); it.next() ) {
			graph.setHidden( it.current(), false );
		}
		for( final ItemIterator it = nodes.cursor(); withEdges && it.ok(); it.next() ) {
			final List edges = (List)nodeEdges.get( it.current() );
			for( int i = 0; edges != null && i < edges.size(); i++ ) {
				final Edge e = (Edge)edges.get( i );
				// An edge whose other end is still hidden stays hidden.
				if( !graph.isHidden( e.source() ) && !graph.isHidden( e.target() ) ) {
					graph.setHidden( e, false );
				}
			}
		}
	}
	
	/**
	 * Shows every node and edge this hider hid.
	 */
	public void unhideAll()
	{
		for( int i = 0; i < hiddenNodes.size(); i++ ) {
			graph.setHidden( hiddenNodes.get( i ), false );
		}
		for( int i = 0; i < hiddenEdges.size(); i++ ) {
			graph.setHidden( hiddenEdges.get( i ), false );
		}
		// Clears the records only after every element was shown again above.
		hiddenNodes.clear();
		hiddenEdges.clear();
		nodeEdges.clear();
	}
}
