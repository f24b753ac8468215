/*
 * Adds items to the cell list; cursor() iterates a snapshot copy.
 */
package app.graph;

/**
 * A list of items.
 */
public class NodeList extends CellList
{
	public void add( final Item item )
	{
		append( item );
	}
	
	public ItemIterator cursor()
	{
		return new ItemIterator( toList() );
	}
}
