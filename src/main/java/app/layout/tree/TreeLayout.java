package app.layout.tree;

import app.geom.PortPosition;
import app.geom.Rect;
import app.geom.Size;
import app.graph.CellList;
import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeIterator;
import app.graph.EdgeList;
import app.graph.EdgeMap;
import app.graph.Item;
import app.graph.ItemIterator;
import app.graph.ListCell;
import app.graph.NodeList;
import app.graph.NodeMap;
import app.layout.LayoutGraph;
import app.layout.NodeLayout;
import app.layout.hierarchy.CrossingHeuristic;
import app.layout.hierarchy.HierarchyLayerer;
import app.layout.hierarchy.layers.EdgeData;
import app.layout.hierarchy.layers.HierarchyKeys;
import app.layout.hierarchy.layers.Layer;
import app.layout.hierarchy.layers.LayerDescriptor;
import app.layout.hierarchy.layers.LayerSequencer;
import app.layout.hierarchy.layers.Layers;
import app.layout.hierarchy.layers.LayoutDataProvider;
import app.layout.hierarchy.layers.NodeData;
import app.layout.hierarchy.layers.NodeDescriptor;
import app.layout.hierarchy.layers.NodeProperties;
import app.layout.selection.NodeFilter;
import app.util.GraphHider;
import app.util.Maps;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

class TreeLayout
{
	/**
	 * The top of each layer.
	 */
	private double[] tops;
	
	/**
	 * The height of each layer.
	 */
	private double[] heights;
	
	/**
	 * The average vertical node center of each layer.
	 */
	private double[] centers;
	
	/**
	 * The bottom of each layer.
	 */
	private double[] bottoms;
	
	/**
	 * Whether a layer holds nodes that are not pending.
	 */
	private boolean[] branches;
	
	/**
	 * Map nodes to their levels.
	 */
	private NodeMap levels;
	
	/**
	 * The vertical gap between two consecutive levels.
	 */
	private double gap;
	
	/**
	 * Some space around the entire tree layout.
	 */
	private static final double margin = 100;
	
	// =========================================================================
	
	/**
	 * Prepare for placement of a tree.
	 * 
	 * @param gap The vertical gap between two consecutive levels in the tree.
	 */
	TreeLayout( final double gap )
	{
		this.gap = gap;
	}
	
	// -------------------------------------------------------------------------
	
	/**
	 * Prepare for evaluation of a new layout
	 * 
	 * @param model The model to layout.
	 * @param selection The nodes to leave out of the layout.
	 */
	public void layout( final LayoutGraph model, final NodeFilter selection )
	{
		this.levels = Maps.createNodeMap();
		final Rectangle2D modelBounds = model.getBoundingBox();
		
		// Basic tree structure
		final NodeMap nodeDataMap = Maps.createNodeMap();
		final EdgeMap edgeDataMap = Maps.createEdgeMap();
		final LayoutDataProvider elementMap = new ElementMap( nodeDataMap, edgeDataMap );
		for( final ItemIterator it = model.nodes(); it.ok(); it.next() ) {
			final Item n = it.current();
			// Every node starts at level -1, which levelOf and boundsOf treat as not laid out.
			levels.setInt( it.current(), -1 );
			// Each node gets a wrapper first, since layers look up this data when nodes are added
			// to them.
			nodeDataMap.set( n, new LayoutNode( null, null, null ) );
		}
		final Layers layerList = new LayerList( elementMap );
		
		// Gather items to participate in layout
		final DataProvider filter = model.getDataProvider( LayoutFlags.PENDING_NODES_KEY );
		final GraphHider helper = new GraphHider( model );
		final NodeList filteredNodes = new NodeList();
		for( final ItemIterator it = model.nodes(); it.ok(); it.next() ) {
			final Item n = it.current();
			// Excluded nodes are hidden and stay hidden until unhideAll at the end. Pending nodes
			// are hidden only while layering and are then restored for sequencing.
			if( selection.excludes( n ) ) {
				helper.hideNode( n );
			} else if( filter.getBool( n ) ) {
				filteredNodes.add( n );
				helper.hideNode( n );
			}
		}
		for( EdgeIterator ei = model.edges(); ei.ok(); ei.next() ) {
			final Edge e = ei.current();
			// Self loops are hidden before layering and again after the pending nodes come back,
			// because restoring those nodes can bring their self loops back.
			if( e.isSelfLoop() ) {
				helper.hideEdge( e );
			}
		}
		
		// layer the nodes
		final HierarchyLayerer layerer = new HierarchyLayerer();
		layerer.setSpacing( 30.0 );
		layerer.assignLayers( model, layerList, elementMap );
		
		// Restore the pending nodes
		helper.unhideNodes( filteredNodes, true );
		for( EdgeIterator ei = model.edges(); ei.ok(); ei.next() ) {
			final Edge e = ei.current();
			if( e.isSelfLoop() ) {
				helper.hideEdge( e );
			}
		}
		// The pending flags are handed to the sequencer under the new-nodes key only for the
		// sequencing call, then removed again.
		model.addDataProvider( HierarchyKeys.NEW_NODES_KEY, filter );

		// Sequence the nodes within the layers
		new LayerSequencer( new CrossingHeuristic() ).sequence( model, layerList, elementMap );
		model.removeDataProvider( HierarchyKeys.NEW_NODES_KEY );
		
		// Compute the dimensions of each layer
		tops = new double[ layerList.size() ];
		bottoms = new double[ layerList.size() ];
		heights = new double[ layerList.size() ];
		centers = new double[ layerList.size() ];
		branches = new boolean[ layerList.size() ];
		for( int i = 0; i < layerList.size(); i++ ) {
			final Layer layer = layerList.getLayer( i );
			// Top and bottom start inverted at the model's extremes so the first counted node sets
			// both. A layer of only pending nodes keeps these inverted values.
			tops[ i ] = modelBounds.getMaxY();
			bottoms[ i ] = modelBounds.getMinY();
			int count = 0;
			for( ItemIterator ni = layer.getNodes().cursor(); ni.ok(); ni.next() ) {
				final Item n = ni.current();
				// Pending nodes still widen the layer height and get a level, but they are left
				// out of the centre, top and bottom.
				heights[ i ] = Math.max( heights[ i ], model.getHeight( n ) );
				levels.setInt( n, i );
				if( filter.getBool( n ) ) {
					continue;
				}
				++count;
				centers[ i ] += model.getCenterY( n );
				tops[ i ] = Math.min( tops[ i ], model.getY( n ) );
				bottoms[ i ] = Math.max( bottoms[ i ], model.getY( n ) + model.getHeight( n ) );
				// The height covers the full vertical extent of the non-pending nodes, which can
				// exceed any single node's height when the nodes are not aligned.
				heights[ i ] = Math.max( heights[ i ], bottoms[ i ] - tops[ i ] );
			}
			// Only layers with at least one non-pending node are branches; an empty count also
			// avoids dividing by zero.
			if( count > 0 ) {
				branches[i] = true;
				centers[i] /= count;
			}
		}
		// Every hidden node and edge is restored, so the model ends up with its full structure.
		helper.unhideAll();
	}
	
	/**
	 * The level the item was placed on.
	 * 
	 * @param item The item to query the layer for.
	 * @return The layer number or <code>-1</code> if the item was not yet involved in a layout.
	 */
	public int levelOf( final Item item )
	{
		return levels.getInt( item );
	}
	
	/**
	 * The vertical area available to a node between its neighbouring layers.
	 * 
	 * @param item The item to query the bounds for.
	 * @param model The model to query the bounds in.
	 * @param filter The nodes to take into account for the overall bounds.
	 * @return The area available to the <code>node</code>, or <code>null</code> if it has no level.
	 */
	public Rect boundsOf( final Item item, final LayoutGraph model, final NodeMap filter )
	{
		final int level = levels.getInt( item );
		if( level < 0 ) {
			return null;
		}
		final Rectangle2D layouterBounds = computeBounds( model, item, filter );
		double top = layouterBounds.getMinY();
		double topCenter = layouterBounds.getMinY();
		boolean hit = false;
		// Only layers that hold non-pending nodes bound the node from above; pending-only layers
		// are skipped. Without such a layer, top stays at the minimum y of the computed bounds.
		for( int i = level - 1; i >= 0; --i ) {
			if( branches[i] ) {
				top = bottoms[i] + this.gap;
				topCenter = this.centers[i];
				hit = true;
				break;
			}
		}
		double bottom = layouterBounds.getMaxY();
		double bottomCenter = layouterBounds.getMaxY();
		double upOffset = 0.0D;
		// Each pending-only layer crossed below the node adds its height plus one gap to upOffset.
		// With heights 20 and 30 and a gap of 10, two skipped layers give an offset of 70.
		for( int i = level + 1; i < branches.length; i++ ) {
			if( branches[i] ) {
				bottom = tops[i] - this.gap;
				bottomCenter = this.centers[i];
				break;
			}

			upOffset += this.heights[i] + this.gap;
		}
		// With no bounding layer above, the whole window is shifted up by the space the skipped
		// lower layers take, so the node is placed above them.
		if( !hit ) {
			top -= upOffset;
			topCenter -= upOffset;
			bottom -= upOffset;
			bottomCenter -= upOffset;
		}

		// The area between the neighbours' facing edges is tried first, then the span between
		// their centres, each used only if it is strictly taller than the node.
		if( bottom - top > model.getHeight( item ) ) {
			return new Rect( layouterBounds.getX(), top, layouterBounds.getWidth(), bottom - top );
		} else if( bottomCenter - topCenter > model.getHeight( item ) ) {
			return new Rect( layouterBounds.getX(), topCenter, layouterBounds.getWidth(), bottomCenter - topCenter );
		} else {
			// Neither span fits the node, so a window exactly the node's height is centred on the
			// midpoint of the two neighbouring centres. With topCenter 100, bottomCenter 120 and
			// height 40, the difference is 20 and the window runs from 90 to 130.
			double heightDifference = topCenter - bottomCenter + model.getHeight( item );
			return new Rect( layouterBounds.getX(), topCenter - heightDifference * 0.5D, layouterBounds.getWidth(), model.getHeight( item ) );
		}
	}

	// -------------------------------------------------------------------------
	
	private Rectangle2D computeBounds(final LayoutGraph model, final Item node, final DataProvider filter) {
		final Size size = model.getSize(node);

		double minX = Double.MAX_VALUE;
		double minY = Double.MAX_VALUE;
		double maxX = -Double.MAX_VALUE;
		double maxY = -Double.MAX_VALUE;
		boolean hit = false;
		ItemIterator ni = model.nodes();
		for(;;)
		{
			if(!ni.ok()) break;
			// A null filter counts every node of the model.
			if(filter == null || filter.getBool(ni.current()))
			{
				hit = true;
				final NodeLayout n = model.getLayout(ni.current());
				minX = Math.min(minX, n.getX());
				minY = Math.min(minY, n.getY());
				maxX = Math.max(maxX, n.getX() + n.getWidth()); 
				maxY = Math.max(maxY, n.getY() + n.getHeight());
			}
			ni.next();
		}
		
		if( hit ) {
			// Bounds of the filtered nodes, padded on each side by the gap, the margin and the
			// node's own size. With gap 10, width 50 and a node span of 200, the result is
			// 2*(10+100+50)+200 = 520 wide.
			return new Rectangle2D.Double( minX - gap - size.getWidth() - margin, minY - gap - size.getHeight() - margin,
					2 * (gap + margin + size.getWidth()) + ( maxX - minX ), 2 * ( gap + margin + size.getHeight()) + ( maxY - minY ) );
		} else {
			// No node passes the filter, so the bounds are just the node's size at the origin.
			return new Rectangle2D.Double( 0.0, 0.0, size.getWidth(), size.getHeight() );
		}
	}
	
	// =========================================================================
	
	/**
	 * Convenience class to organize the layers.
	 */
	private final static class LayerList implements Layers
	{
		/**
		 * The items.
		 */
		final List items;
		
		/**
		 * The layout mapping.
		 */
		final LayoutDataProvider provider;
		
		/**
		 * Whether this structure needs re-indexing.
		 */
		boolean dirty;
		
		/**
		 * Create a new indexed structure.
		 * 
		 * @param provider The provider for layout items.
		 */
		LayerList( final LayoutDataProvider provider )
		{
			this.items = new ArrayList();
			this.provider = provider;
		}
		
		/**
		 * {@inheritDoc}
		 */
		public Layers createInstance()
		{
			return new LayerList( provider );
		}
		
		/**
		 * {@inheritDoc}
		 */
		public Layer getLayer( final int layerIndex )
		{
			return (Layer)items.get( layerIndex );
		}
		
		/**
		 * {@inheritDoc}
		 */
		public Layer insert( final byte type, final int index )
		{
			try {
				// Appending at index equal to the size needs no renumbering. An index beyond the
				// size is rejected, while an insert in the middle shifts later layers and marks
				// the indices stale.
				if( items.size() <= index ) {
					if( items.size() == index ) {
						final LayerEntry result = new LayerEntry( type, index );
						items.add( result );
						return result;
					} else {
						throw new IndexOutOfBoundsException();
					}
				} else {
					final LayerEntry result = new LayerEntry( type, index );
					items.add( index, result );
					dirty = true;
					
					return result;
				}
			} catch( final IndexOutOfBoundsException e ) {
				throw e;
			}
		}
		
		/**
		 * {@inheritDoc}
		 */
		public void remove( final int layerIndex )
		{
			try {
				// Removing the last layer leaves the other indices valid; removing an earlier
				// layer marks them stale. The removed layer gets index -1 so that a second remove
				// on it fails.
				if( layerIndex < items.size() - 1 ) {
					dirty = true;
				}
			} catch( final IndexOutOfBoundsException e ) {
				throw e;
			}
			((LayerEntry)items.remove( layerIndex )).index = -1;
		}
		
		/**
		 * {@inheritDoc}
		 */
		public int size()
		{
			return items.size();
		}
		
		/**
		 * Fix the layer indices.
		 */
		void renumber()
		{
			if( !dirty ) {
				return;
			}
			for( int i = 0; i < items.size(); ++i ) {
				final LayerEntry layer = (LayerEntry)items.get( i );
				layer.index = i;
			}
			dirty = false;
		}
		
		// =====================================================================
		
		/**
		 * Convenience class to partition the layers.
		 */
		final class LayerEntry implements Layer
		{
			/**
			 * The index of this layer.
			 */
			int index;
			
			/**
			 * The list of members.
			 */
			NodeList members;
			
			/**
			 * The type of this layer.
			 */
			byte type;
			
			/**
			 * The edges registered with this layer.
			 */
			EdgeList links;
			
			// =================================================================
			
			/**
			 * Remove this layer from the layer list.
			 */
			public void remove()
			{
				try {
					// A layer already removed carries index -1 and cannot be removed again.
					if( index < 0 ) {
						throw new IllegalStateException();
					}
				} catch( final IllegalStateException e ) {
					throw e;
				}
				LayerList.this.remove( getIndex() );
			}
			
			/**
			 * Creat a new layer.
			 * 
			 * @param type The type of this layer.
			 * @param index The number of this layer.
			 */
			public LayerEntry( final byte type, final int index )
			{
				this.members = new NodeList();
				this.links = new EdgeList();
				
				this.index = index;
				this.type = type;
			}
			
			/**
			 * {@inheritDoc}
			 */
			public void addNode( final Item item )
			{
				// The node's wrapper records this layer and its position as the next slot before
				// the node is appended.
				final LayoutItem li = (LayoutItem)provider.getNodeData( item );
				li.setLayer( this );
				li.setPosition( members.size() );
				members.add( item );
			}
			
			/**
			 * {@inheritDoc}
			 */
			public int getIndex()
			{
				try {
					// Indices are fixed lazily on first read after the list changed.
					if( dirty ) {
						renumber();
					}
				} catch( final IllegalStateException e ) {
					throw e;
				}
				return index;
			}
			
			/**
			 * {@inheritDoc}
			 */
			public LayerDescriptor getDescriptor()
			{
				return null;
			}
			
			/**
			 * {@inheritDoc}
			 */
			public void setDescriptor( final LayerDescriptor descriptor )
			{
			}
			
			/**
			 * {@inheritDoc}
			 */
			public NodeList getNodes()
			{
				return members;
			}
			
			/**
			 * {@inheritDoc}
			 */
			public byte getType()
			{
				return type;
			}
			
			/**
			 * {@inheritDoc}
			 */
			public void setNodeOrder( final CellList sequence )
			{
				try {
					// The new order must hold exactly the current members; each cell is
					// overwritten in place and every node's position is updated to match.
					if( sequence.size() == members.size() ) {
						int position = 0;
						for( ListCell i = sequence.firstCell(), it = members.firstCell(); i != null; i = i.next(), it = it.next() ) {
							final Item element = (Item)i.getInfo();
							it.setInfo( element );
							((LayoutItem)provider.getNodeData( element )).setPosition( position );
							position++;
						}
					} else {
						throw new IllegalArgumentException();
					}
				} catch( final IllegalStateException e ) {
					throw e;
				}
			}
			
			/**
			 * {@inheritDoc}
			 */
			public void removeNode( final Item element )
			{
				int position = 0;
				// Positions of the remaining members are renumbered in one pass so they stay
				// contiguous after the removal.
				for( ListCell i = members.firstCell(); i != null; i = i.next() ) {
					final Item member = (Item)i.getInfo();
					try {
						if( member == element ) {
							members.removeCell( i );
						} else {
							((LayoutItem)provider.getNodeData( member )).setPosition( position );
							position++;
						}
					} catch( final IllegalStateException e ) {
						throw e;
					}
				}
			}
			
			/**
			 * {@inheritDoc}
			 */
			public CellList getEdges()
			{
				return links;
			}
			
			/**
			 * {@inheritDoc}
			 */
			public void addEdge( final Edge connection )
			{
				links.add( connection );
			}
		}
	}
	
	/**
	 * Convenience class to map layout to nodes.
	 */
	private final static class ElementMap implements LayoutDataProvider
	{
		/**
		 * Node wrappers.
		 */
		NodeMap nodeMap;
		
		/**
		 * Edge wrappers.
		 */
		EdgeMap edgeMap;
		
		/**
		 * Registry for layout items.
		 * 
		 * @param nodeMap A map of nodes.
		 * @param edgeMap A map of edges.
		 */
		public ElementMap( final NodeMap nodeMap, final EdgeMap edgeMap )
		{
			this.nodeMap = nodeMap;
			this.edgeMap = edgeMap;
		}
		
		/**
		 * {@inheritDoc}
		 */
		public EdgeData getEdgeData( final Edge edge )
		{
			return (EdgeData)edgeMap.get( edge );
		}
		
		/**
		 * {@inheritDoc}
		 */
		public NodeData getNodeData( final Item node )
		{
			return (NodeData)nodeMap.get( node );
		}
	}
	
	// =========================================================================
	
	/**
	 * Encapsulation of layout related node data.
	 */
	private static abstract class NodeBase implements LayoutItem
	{
		/**
		 * The item to layout.
		 */
		Item node;
		
		/**
		 * The model this item is associated with.
		 */
		final NodeDescriptor model;
		
		/**
		 * The owning layer.
		 */
		Layer layer;
		
		/**
		 * The display properties.
		 */
		NodeProperties paint;
		
		/**
		 * The placement relative to the layer.
		 */
		int order;
		
		/**
		 * Create a concrete instance.
		 *
		 * @param model The model this item is associated with.
		 * @param paint Te display properties.
		 */
		NodeBase( final NodeDescriptor model, final NodeProperties paint )
		{
			this.model = model;
			this.paint = paint;
		}
		
		/**
		 * {@inheritDoc}
		 */
		public HierarchyKeys.Alignment getAlignment()
		{
			return HierarchyKeys.Alignment.DEFAULT;
		}
		
		/**
		 * {@inheritDoc}
		 */
		public final NodeProperties getProperties()
		{
			return paint;
		}
		
		/**
		 * {@inheritDoc}
		 */
		public final NodeDescriptor getNodeDescriptor()
		{
			return model;
		}
		
		/**
		 * {@inheritDoc}
		 */
		public Edge getAssociatedEdge()
		{
			throw new UnsupportedOperationException();
		}
		
		/**
		 * {@inheritDoc}
		 */
		public Item getAssociatedNode()
		{
			throw new UnsupportedOperationException();
		}
		
		/**
		 * {@inheritDoc}
		 */
		public int getLayer()
		{
			return layer.getIndex();
		}
		
		/**
		 * {@inheritDoc}
		 */
		public Item getGroupNode()
		{
			return null;
		}
		
		/**
		 * {@inheritDoc}
		 */
		public int getPosition()
		{
			return order;
		}
		
		/**
		 * {@inheritDoc}
		 */
		public void setAssociatedEdge( final Edge dummy )
		{
			throw new UnsupportedOperationException();
		}
		
		/**
		 * {@inheritDoc}
		 */
		public void setAssociatedNode( final Item dummy )
		{
			throw new UnsupportedOperationException();
		}
		
		/**
		 * {@inheritDoc}
		 */
		public void setLayer( final Layer l )
		{
			layer = l;
		}
		
		/**
		 * {@inheritDoc}
		 */
		public void setPosition( final int o )
		{
			order = o;
		}
		
		/**
		 * {@inheritDoc}
		 */
		public Layers getGroupLayers()
		{
			return null;
		}
		
		/**
		 * {@inheritDoc}
		 */
		public Object getGroupId()
		{
			return null;
		}
		
		/**
		 * {@inheritDoc}
		 */
		public Item getNode()
		{
			return node;
		}
		
		/**
		 * {@inheritDoc}
		 */
		public void setNode( final Item newNode )
		{
			node = newNode;
		}
		
		/**
		 * {@inheritDoc}
		 */
		public ListCell firstEdgeCell()
		{
			return null;
		}
		
		/**
		 * {@inheritDoc}
		 */
		public ListCell addEdge( final Edge e )
		{
			throw new UnsupportedOperationException();
		}
		
		/**
		 * {@inheritDoc}
		 */
		public void removeEdge( final ListCell chain )
		{
			throw new UnsupportedOperationException();
		}
		
		/**
		 * {@inheritDoc}
		 */
		public int getEdgeCount()
		{
			return 0;
		}
		
		/**
		 * {@inheritDoc}
		 */
		public PortPosition getPort( final int index )
		{
			return null;
		}
		
		/**
		 * {@inheritDoc}
		 */
		public PortPosition createPort( final int index, final NodeLayout content )
		{
			throw new UnsupportedOperationException();
		}
		
		/**
		 * {@inheritDoc}
		 */
		public void setProperties( final NodeProperties p )
		{
			paint = p;
		}
	}
	
	/**
	 * Base node for generated items.
	 */
	private static class LayoutNode extends NodeBase implements LayoutItem 
	{
		/**
		 * The edges registered with this node.
		 */
		CellList edges;
		
		/**
		 * Lazily created port positions.
		 */
		PortPosition[] ports;
		
		/**
		 * The alignment of this node.
		 */
		HierarchyKeys.Alignment alignment;
		
		/**
		 * Create a new node.
		 */
		LayoutNode( final NodeDescriptor model, final NodeProperties paint, final HierarchyKeys.Alignment alignment )
		{
			super( model, paint );
			
			// A null alignment falls back to the default.
			this.alignment = alignment == null ? HierarchyKeys.Alignment.DEFAULT : alignment;
		}
		
		/**
		 * {@inheritDoc}
		 */
		public HierarchyKeys.Alignment getAlignment()
		{
			return alignment;
		}
		
		/**
		 * {@inheritDoc}
		 */
		public byte getType()
		{
			return 0;
		}
		
		/**
		 * {@inheritDoc}
		 */
		public ListCell firstEdgeCell()
		{
			return edges == null ? null : edges.firstCell();
		}
		
		/**
		 * {@inheritDoc}
		 */
		public ListCell addEdge( final Edge dummy )
		{
			if( edges == null ) {
				edges = new CellList();
			}
			return edges.append( dummy );
		}
		
		/**
		 * {@inheritDoc}
		 */
		public void removeEdge( final ListCell chain )
		{
			edges.removeCell( chain );
		}
		
		/**
		 * {@inheritDoc}
		 */
		public int getEdgeCount()
		{
			return edges == null ? 0 : edges.size();
		}
		
		/**
		 * {@inheritDoc}
		 */
		public PortPosition createPort( final int index, final NodeLayout content )
		{
			// The four port slots are created on first use and each port is then cached, so later
			// calls return the same object for the same index.
			if( ports == null ) {
				ports = new PortPosition[ 4 ];
			}
			if( ports[ index ] == null ) {
				switch( index ) {
					case 0:
						ports[ index ] = new PortPosition( 0, content.getWidth(), 0 );
						break;
					case 1:
						ports[ index ] = new PortPosition( 0, content.getHeight(), content.getWidth() );
						break;
					case 2:
						ports[ index ] = new PortPosition( 0, content.getWidth(), content.getHeight() );
						break;
					case 3:
						ports[ index ] = new PortPosition( 0, content.getHeight(), 0 );
						break;
				}
			}
			return ports[ index ];
		}
		
		/**
		 * {@inheritDoc}
		 */
		public PortPosition getPort( final int index )
		{
			// Returns null until createPort has run for this node.
			return ports == null ? null : ports[ index ];
		}
	}
	
	/**
	 * Additional layout properties of a remote element.
	 */
	private static interface LayoutItem extends NodeData
	{
		/**
		 * Put this item in a new layer.
		 * 
		 * @param newLayer The layer this item belongs to.
		 */
		void setLayer( final Layer newLayer );

		/**
		 * Set the ordering of the nodes.
		 * 
		 * @param order The node position in the layer.
		 */
		void setPosition( final int order );
		
		/**
		 * Wrap a node.
		 * 
		 * @param newNode The node to wrap.
		 */
		void setNode( final Item newNode );
		
		/**
		 * Assign the display properties.
		 */
		void setProperties( final NodeProperties paint );
		
		/**
		 * Register an edge.
		 * 
		 * @param inEdge The edge to add.
		 * @return The list cell holding the edge.
		 */
		ListCell addEdge( final Edge inEdge );
		
		/**
		 * Unregister an edge.
		 * 
		 * @param chain The list cell of the edge to remove.
		 */
		void removeEdge( final ListCell chain );
	}
}
