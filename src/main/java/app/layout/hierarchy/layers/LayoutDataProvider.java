package app.layout.hierarchy.layers;

import app.graph.Edge;
import app.graph.Item;

/**
 * The layout data of the nodes and edges.
 */
public interface LayoutDataProvider
{
	EdgeData getEdgeData( Edge edge );
	
	/**
	 * LayerSequencer reads getPosition from here for each node of a fixed layer.
	 */
	NodeData getNodeData( Item node );
}
