/*
 * Empty class, passed as the source argument of Linkable.route.
 */
package app.edge;

public class Interaction
{
}
