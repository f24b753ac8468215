package app.layout.hierarchy.layers;

/**
 * Layout data of an edge.
 */
public interface EdgeData
{
}
