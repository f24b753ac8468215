/*
 * Empty class; Linkable.route returns one.
 */
package app.edge;

public class Route
{
}
