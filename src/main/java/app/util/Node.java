package app.util;

/**
 * A cell of a singly linked list.
 */
public class Node
{
    private final Object value;
    /**
     * Cells are never relinked; a list grows only by new cells in front.
     */
    private final Node next;

    public Node(Object value, Node next)
    {
        this.value = value;
        this.next = next;
    }

    public Object value()
    {
        return value;
    }

    /**
     * The following cell, or null at the end.
     */
    public Node next()
    {
        return next;
    }
}
