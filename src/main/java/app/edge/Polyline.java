package app.edge;

import java.util.ArrayList;
import java.util.List;

import app.util.Node;

/**
 * The bends of an element, in order.
 */
public class Polyline
{
    /**
     * Holds Bend objects; the order here is the order of the path.
     */
    final List bends = new ArrayList();

    /**
     * The first cell of a chain over the bends, or null when there are none.
     */
    public Node head()
    {
        Node node = null;
        // Built from the end, so the chain runs in list order; each call builds a new chain.
        for (int i = bends.size() - 1; i >= 0; i--)
            node = new Node(bends.get(i), node);
        return node;
    }
}
