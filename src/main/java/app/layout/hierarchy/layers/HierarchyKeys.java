package app.layout.hierarchy.layers;

/**
 * Keys and values of the hierarchical layout.
 */
public final class HierarchyKeys
{
	/** Marks the nodes that the sequencer brings into a layer. */
	public static final Object NEW_NODES_KEY = "HierarchyKeys.NEW_NODES_KEY";
	
	/**
	 * The alignment of a node within its layer.
	 */
	public enum Alignment
	{
		/**
		 * The only constant; NodeData.getAlignment returns values of this type.
		 */
		DEFAULT
	}
}
