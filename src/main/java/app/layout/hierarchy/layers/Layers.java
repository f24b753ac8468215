package app.layout.hierarchy.layers;

/**
 * The layers of a hierarchical layout, numbered from 0 at the top.
 */
public interface Layers
{
	/**
	 * @return a new empty list of layers with the same data provider
	 */
	Layers createInstance();
	
	/**
	 * Indices run from 0 at the top to size() - 1.
	 */
	Layer getLayer( int index );
	
	/**
	 * Creates a layer at the index; an index equal to size() appends.
	 * 
	 * @throws IndexOutOfBoundsException for an index beyond size()
	 */
	Layer insert( byte type, int index );
	
	void remove( int index );
	
	int size();
}
