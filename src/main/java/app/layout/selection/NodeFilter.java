package app.layout.selection;

import app.graph.Item;

/**
 * Tells which nodes a layout leaves out.
 */
public interface NodeFilter
{
	/**
	 * True leaves the node out of the layout; false keeps it.
	 */
	boolean excludes( Item node );
}
