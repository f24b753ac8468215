/*
 * Pairs two final item references, source then target, that never change after construction.
 */
package app.graph;

/**
 * A directed edge of a graph.
 */
public class Edge
{
	private final Item source;
	private final Item target;
	
	public Edge( final Item source, final Item target )
	{
		this.source = source;
		this.target = target;
	}
	
	public Item source()
	{
		return source;
	}
	
	public Item target()
	{
		return target;
	}
	
	/**
	 * Compares references, not equals().
	 */
	public boolean isSelfLoop()
	{
		return source == target;
	}
}
