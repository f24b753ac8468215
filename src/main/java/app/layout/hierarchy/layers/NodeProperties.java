package app.layout.hierarchy.layers;

/**
 * Display properties of a node.
 */
public interface NodeProperties
{
}
