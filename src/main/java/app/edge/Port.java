/*
 * Empty class; Linkable.route takes one as its node argument.
 */
package app.edge;

public class Port
{
}
