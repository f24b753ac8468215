/*
 * Walks an item list by index: test ok(), read current(), then call next().
 */
package app.graph;

import java.util.List;

/**
 * A cursor over a list of items.
 */
public class ItemIterator
{
	private final List items;
	private int index;
	
	public ItemIterator( final List items )
	{
		// Keeps the list itself, so later changes to it show through.
		this.items = items;
	}
	
	public boolean ok()
	{
		return index < items.size();
	}
	
	public void next()
	{
		index++;
	}
	
	public Item current()
	{
		return (Item)items.get( index );
	}
}
