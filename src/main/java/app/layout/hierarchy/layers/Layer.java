package app.layout.hierarchy.layers;

import app.graph.CellList;
import app.graph.Edge;
import app.graph.Item;
import app.graph.NodeList;

/**
 * One layer of a hierarchical layout.
 */
public interface Layer
{
	/**
	 * Appends the node and records this layer and its position in its node data.
	 */
	void addNode( Item node );
	
	/**
	 * The layer's place within its Layers; LayerSequencer compares these to pick the layer of a
	 * new node.
	 */
	int getIndex();
	
	LayerDescriptor getDescriptor();
	
	void setDescriptor( LayerDescriptor descriptor );
	
	NodeList getNodes();
	
	byte getType();
	
	/**
	 * Orders the members as the given list of exactly these items.
	 */
	void setNodeOrder( CellList sequence );
	
	void removeNode( Item node );
	
	CellList getEdges();
	
	void addEdge( Edge edge );
}
