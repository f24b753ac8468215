package app.layout.hierarchy;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The barycenter heuristic: the nodes of a free layer are sorted by the mean position of their
 * neighbours in a fixed layer.
 */
public class CrossingHeuristic
{
	/**
	 * Sorts the nodes in place. A node without neighbours in the fixed layer weighs its own
	 * index. Equal weights keep their order.
	 * 
	 * @param nodes The nodes of the free layer, in their current order.
	 * @param neighbours The list of neighbours of each node.
	 * @param positions The position of each node of the fixed layer, as an Integer.
	 */
	public void order( final List nodes, final Map neighbours, final Map positions )
	{
		final Map weights = new HashMap();
		for( int i = 0; i < nodes.size(); i++ ) {
			final List list = (List)neighbours.get( nodes.get( i ) );
			double sum = 0;
			int count = 0;
			for( int j = 0; list != null && j < list.size(); j++ ) {
				final Integer position = (Integer)positions.get( list.get( j ) );
				if( position != null ) {
					sum += position.intValue();
					count++;
				}
			}
			weights.put( nodes.get( i ), Double.valueOf( count > 0 ? sum / count : i ) );
		}
		Collections.sort( nodes, new Comparator()
		{
			public int compare( final Object a, final Object b )
			{
				return ((Double)weights.get( a )).compareTo( (Double)weights.get( b ) );
			}
		} );
	}
}
