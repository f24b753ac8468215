package app.layout.hierarchy.layers;

/**
 * Describes a node for the layout.
 */
public interface NodeDescriptor
{
}
