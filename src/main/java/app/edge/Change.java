/*
 * Carries no data; Element.onChange only rebuilds the path when given one.
 */
package app.edge;

public class Change
{
}
