package app.util;

import app.graph.EdgeMap;
import app.graph.NodeMap;

/**
 * Factories of maps that take any key.
 */
public final class Maps
{
	/**
	 * A fresh map on every call; nothing is shared between callers.
	 */
	public static NodeMap createNodeMap()
	{
		return new NodeMap();
	}
	
	public static EdgeMap createEdgeMap()
	{
		return new EdgeMap();
	}
}
