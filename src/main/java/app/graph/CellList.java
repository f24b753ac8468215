package app.graph;

import java.util.ArrayList;
import java.util.List;

/**
 * A doubly linked list of cells.
 */
public class CellList
{
	private ListCell first;
	private ListCell last;
	private int size;
	
	public ListCell append( final Object info )
	{
		final ListCell cell = new ListCell( info );
		// The new cell links back to the old tail; with no tail it also becomes the head.
		cell.prev = last;
		if( last == null ) {
			first = cell;
		} else {
			last.next = cell;
		}
		last = cell;
		size++;
		return cell;
	}
	
	/**
	 * Unlinks the cell. It keeps its own next(), so a walk may go on from it.
	 */
	public void removeCell( final ListCell cell )
	{
		// A null prev or next marks the head or the tail.
		if( cell.prev == null ) {
			first = cell.next;
		} else {
			cell.prev.next = cell.next;
		}
		if( cell.next == null ) {
			last = cell.prev;
		} else {
			cell.next.prev = cell.prev;
		}
		// The cell must belong to this list and be removed once; its links are not cleared.
		size--;
	}
	
	public ListCell firstCell()
	{
		return first;
	}
	
	public int size()
	{
		return size;
	}
	
	/**
	 * The infos of the cells, in order.
	 */
	public List toList()
	{
		final List list = new ArrayList();
		for( ListCell c = first; c != null; c = c.next ) {
			list.add( c.info );
		}
		return list;
	}
}
