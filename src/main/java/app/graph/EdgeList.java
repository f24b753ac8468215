package app.graph;

/**
 * A list of edges.
 */
public class EdgeList extends CellList
{
	/**
	 * Same as append, limited to edges; the cell is not returned.
	 */
	public void add( final Edge edge )
	{
		append( edge );
	}
}
