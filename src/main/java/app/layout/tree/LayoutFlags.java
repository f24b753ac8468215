package app.layout.tree;

/**
 * Keys of the data providers a tree layout reads.
 */
public final class LayoutFlags
{
	/** Marks the pending nodes: they take no part in layering, but get a level. */
	public static final Object PENDING_NODES_KEY = "LayoutFlags.PENDING_NODES_KEY";
}
