package app.graph;

/**
 * A cell of a CellList.
 */
public class ListCell
{
	Object info;
	ListCell prev;
	ListCell next;
	
	ListCell( final Object info )
	{
		this.info = info;
	}
	
	/**
	 * The next cell, or null at the end. A removed cell keeps the next cell it had.
	 */
	public ListCell next()
	{
		return next;
	}
	
	public Object getInfo()
	{
		return info;
	}
	
	/**
	 * Replaces the payload in place; the links and the list size stay unchanged.
	 */
	public void setInfo( final Object info )
	{
		this.info = info;
	}
}
