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
    private static final Object[] KEYS = {h.b, h.e, h.c, h.d};

    private final FamilyTreeLayouter layouter;
    private final aB core;
    private final L hider;
    private final a_2 groupFlags;
    private final a_2[] grouping;

    /**
     * @param core the layouter of each level, which records the edge centres
     * @param hider the hider that holds the user groups
     * @param groupFlags the user's group flags, or null without a user grouping
     * @param groupMarks the user groups, by node
     * @param groupParents the id of the user group each node belongs to
     * @param groupIds the id of each node in the user grouping
     * @param groupInsets the insets of each user group
     */
    FamilyGroupStage(FamilyTreeLayouter layouter, aB core, L hider, a_2 groupFlags, z groupMarks, z groupParents, z groupIds, z groupInsets) {
        this.layouter = layouter;
        this.core = core;
        this.hider = hider;
        this.groupFlags = groupFlags;
        this.grouping = new a_2[] {groupMarks, groupParents, groupIds, groupInsets};
    }

    public boolean canLayout(au graph) {
        return true;
    }

    public void doLayout(au graph) {
        if (groupFlags == null) {
            core.doLayout(graph);
            return;
        }

        // The family grouping is registered under the grouping keys; it is put back afterwards.
        a_2[] family = new a_2[KEYS.length];
        for (int i = 0; i < KEYS.length; i++) {
            family[i] = graph.a(KEYS[i]);
            graph.a(KEYS[i], grouping[i]);
        }

        hider.c();
        try {
            new a.e.l.f(core).doLayout(graph);
        } finally {
            for (v nodes = graph.a_6(); nodes.e(); nodes.a_4()) {
                if (grouping[0].getBool(nodes.a_5())) {
                    hider.b(nodes.a_5());
                }
            }

            for (int i = 0; i < KEYS.length; i++) {
                if (family[i] != null) {
                    graph.a(KEYS[i], family[i]);
                } else {
                    graph.a_7(KEYS[i]);
                }
            }
        }
    }
}
