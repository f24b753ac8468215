package app.layout.hierarchy.layers;

import app.geom.PortPosition;
import app.graph.Edge;
import app.graph.Item;
import app.graph.ListCell;
import app.layout.NodeLayout;

/**
 * The layout data of a node.
 */
public interface NodeData
{
	HierarchyKeys.Alignment getAlignment();
	
	NodeProperties getProperties();
	
	NodeDescriptor getNodeDescriptor();
	
	Edge getAssociatedEdge();
	
	Item getAssociatedNode();
	
	void setAssociatedEdge( Edge edge );
	
	void setAssociatedNode( Item node );
	
	/**
	 * The index of the node's layer.
	 */
	int getLayer();
	
	/**
	 * The position of the node within its layer.
	 */
	int getPosition();
	
	Item getGroupNode();
	
	Layers getGroupLayers();
	
	Object getGroupId();
	
	Item getNode();
	
	/**
	 * Walk from here with ListCell.next until null; a removed cell still leads on.
	 */
	ListCell firstEdgeCell();
	
	int getEdgeCount();
	
	PortPosition getPort( int index );
	
	PortPosition createPort( int index, NodeLayout layout );
	
	byte getType();
}
