/*
 * Holds two package-private constant flags, guard and done, both false.
 */
package app.edge;

final class Hit
{
    static final boolean guard = false;
    static final boolean done = false;
}
