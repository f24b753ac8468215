package app.layout.hierarchy.layers;

/**
 * Describes a layer.
 */
public interface LayerDescriptor
{
}
