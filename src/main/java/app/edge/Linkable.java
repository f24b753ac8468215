/*
 * Declares one method that maps a port, a point and an interaction to a Route.
 */
package app.edge;

public interface Linkable
{
    Route route(Port node, double x, double y, Interaction source);
}
