package app.graph;

/**
 * Data by node or edge.
 */
public interface DataProvider
{
	/**
	 * @return the flag of the key, false when it has none
	 */
	boolean getBool( Object key );
}
