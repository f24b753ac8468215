package layout.genealogy;

import a.b.L;
import a.e.aB;
import a.e.au;
import a.e.l.h;
import a.j.a_2;
import a.j.v;
import a.j.z;

/**
 * The layout of the top level of a family tree. Without a user grouping it runs its core. With
 * one, it shows the user's groups, which the layouter keeps hidden, lays them out over the family
 * groups so that each encloses its members, and hides them again.
 */
class FamilyGroupStage implements aB {
    /**
     * Index i pairs with grouping[i] and family[i]; the order must match the constructor's four
     * maps.
     */
    private static final Object[] KEYS = {h.b, h.e, h.c, h.d};

    private aB core;
    private L hider;
    private a_2 groupFlags;
    private a_2[] grouping;

    /**
     * The core lays out each level and records the edge centers. The hider holds the user groups.
     * Without a user grouping, groupFlags is null; otherwise the four maps hold the user groups,
     * the group each node belongs to, the id of each node and the insets of each group.
     */
    FamilyGroupStage(FamilyTreeLayouter layouter, aB core, L hider, a_2 groupFlags, z groupMarks, z groupParents, z groupIds, z groupInsets) {
        this.core = core;
        this.hider = hider;
        this.groupFlags = groupFlags;
        this.grouping = new a_2[] {groupMarks, groupParents, groupIds, groupInsets};
    }

    public boolean canLayout(au graph) {
        // Accepts any graph without asking the core.
        return true;
    }

    /**
     * The family grouping is registered under the grouping keys during the layout; it is put back
     * afterwards, and a key that held nothing is removed again.
     */
    public void doLayout(au graph) {
        // Without a user grouping nothing is swapped in and the core runs alone.
        if (this.groupFlags == null) {
            this.core.doLayout(graph);
            return;
        }

        a_2[] family = new a_2[KEYS.length];
        for(int i = 0; i < KEYS.length; ++i) {
            // Read before the overwrite below, so that the previous value can be put back.
            family[i] = graph.a(KEYS[i]);
            graph.a(KEYS[i], this.grouping[i]);
        }

        this.hider.c();
        try {
            new a.e.l.f(this.core).doLayout(graph);
        } finally {
            for(v nodes = graph.a_6(); nodes.e(); nodes.a_4()) {
                // Only nodes marked in the first map, the user groups, go back to the hider.
                if (this.grouping[0].getBool(nodes.a_5())) {
                    this.hider.b(nodes.a_5());
                }
            }

            for(int i = 0; i < KEYS.length; ++i) {
                // A key that held nothing is removed rather than left holding the grouping.
                if (family[i] != null) {
                    graph.a(KEYS[i], family[i]);
                } else {
                    graph.a_7(KEYS[i]);
                }
            }
        }
    }
}
