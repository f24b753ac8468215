/*
 * Walks an edge list by index: test ok(), read current(), then call next().
 */
package app.graph;

import java.util.List;

/**
 * A cursor over a list of edges.
 */
public class EdgeIterator
{
	private final List edges;
	private int index;
	
	public EdgeIterator( final List edges )
	{
		this.edges = edges;
	}
	
	public boolean ok()
	{
		return index < edges.size();
	}
	
	public void next()
	{
		index++;
	}
	
	public Edge current()
	{
		// Past the end, List.get throws IndexOutOfBoundsException.
		return (Edge)edges.get( index );
	}
}
