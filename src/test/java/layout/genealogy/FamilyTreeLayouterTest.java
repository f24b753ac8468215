/*
 * Exercises FamilyTreeLayouter on small genealogy graphs and checks the geometry it produces. The
 * helpers build person and family nodes whose kind lives in the types map, registered under
 * FAMILY_TYPE_KEY by the constructor before any node exists; edges run from each parent into a
 * family and from a family into each child. Tests change settings on the shared layouter, call
 * doLayout, then compare tops, bottoms and centres read from the node boxes. group adds user group
 * nodes described by four maps registered under the h keys.
 */
package layout.genealogy;

import static org.junit.jupiter.api.Assertions.*;

import a.e.O;
import a.e.aG;
import a.e.au;
import a.e.l.h;
import a.e.m.P;
import a.i.t;
import a.j.C;
import a.j.z;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class FamilyTreeLayouterTest {
    final au graph = new au();
    final z types = new z();
    final List<C> nodes = new ArrayList<>();
    final FamilyTreeLayouter layouter = new FamilyTreeLayouter();
    /**
     * One map each for the group flag, group id, parent group id and insets; a person joins a
     * group by setting its entry in parents to the group's id.
     */
    final z flags = new z(), ids = new z(), parents = new z(), insets = new z();

    FamilyTreeLayouterTest() {
        graph.a(FamilyTreeLayouter.FAMILY_TYPE_KEY, types);
    }

    C node(String type) {
        C node = graph.e();
        types.a(node, type);
        // Families are 10 by 10 and persons 40 wide, men 40 high, women 30 and any other kind 10,
        // so top, bottom and centre alignment give different rows.
        graph.a_5(node).setSize(type.equals("FAMILY") ? 10 : 40, type.equals("MALE") ? 40 : type.equals("FEMALE") ? 30 : 10);
        nodes.add(node);
        return node;
    }

    C family(C... parents) {
        C family = node("FAMILY");
        for (C parent : parents) {
            graph.createEdge(parent, family);
        }
        return family;
    }

    C child(C family, String type) {
        C child = node(type);
        graph.createEdge(family, child);
        return child;
    }

    O box(C node) {
        return graph.a_5(node);
    }

    double top(C node) {
        return box(node).a();
    }

    double bottom(C node) {
        return box(node).a() + box(node).b();
    }

    double centreY(C node) {
        return graph.k(node);
    }

    void assertNoOverlap() {
        // Group nodes come from group, not node, so they are not in nodes and may overlap their
        // members; the message names the two indexes in nodes.
        for (int i = 0; i < nodes.size(); i++) {
            for (int j = i + 1; j < nodes.size(); j++) {
                assertFalse(graph.j(nodes.get(i)).intersects(graph.j(nodes.get(j))), i + " overlaps " + j);
            }
        }
    }

    /** The family below its parents' tops and above its children. */
    void assertBetween(C family, C[] parents, C[] children) {
        for (C parent : parents) {
            // Against the parents only the tops are compared, so a family sharing their row
            // passes; against the children the whole family box must end above their tops.
            assertTrue(top(family) > top(parent));
        }
        for (C child : children) {
            assertTrue(bottom(family) < top(child));
        }
    }

    /** A user group with the given id, inside the given parent group, with the given insets. */
    C group(Object id, Object parent, double inset) {
        C group = graph.e();
        flags.a(group, true);
        ids.a(group, id);
        parents.a(group, parent);
        insets.a(group, new t(inset, inset, inset, inset));
        graph.a(h.b, flags);
        graph.a(h.c, ids);
        graph.a(h.e, parents);
        graph.a(h.d, insets);
        return group;
    }

    /** The group's box holds the node's box grown by the inset. */
    void assertEncloses(C group, C node, double inset) {
        O b = box(node);
        // Grows the node's box by the inset on every side: x and y drop by it, and width and
        // height rise by twice it.
        assertTrue(graph.j(group).contains(b.c() - inset, b.a() - inset, b.d() + 2 * inset, b.b() + 2 * inset));
    }

    /** Father, mother, their family, son, daughter, her partner, their family and grandchild. */
    C[] tree() {
        C father = node("MALE"), mother = node("FEMALE"), parents = family(father, mother);
        C son = child(parents, "MALE"), daughter = child(parents, "FEMALE");
        C partner = node("MALE"), own = family(daughter, partner);
        // Indexes: 0 father, 1 mother, 2 their family, 3 son, 4 daughter, 5 partner, 6 the
        // daughter's family, 7 grandchild.
        return new C[] {father, mother, parents, son, daughter, partner, own, child(own, "FEMALE")};
    }

    @Test
    void laysOutAFamilyTree() {
        C[] n = tree();
        C father = n[0], mother = n[1], parents = n[2], son = n[3], daughter = n[4], partner = n[5], own = n[6], grandchild = n[7];
        // A provider under an unrelated key must still be in place after the layout.
        z other = new z();
        graph.a("caller", other);
        layouter.doLayout(graph);

        assertBetween(parents, new C[] {father, mother}, new C[] {son, daughter});
        assertBetween(own, new C[] {daughter, partner}, new C[] {grandchild});
        assertEquals(centreY(father), centreY(mother));
        assertEquals(centreY(daughter), centreY(partner));
        assertEquals(centreY(son), centreY(daughter));
        assertNoOverlap();
        // The visible node count must equal the nodes built, so the layout leaves the graph's node
        // set as it found it.
        assertEquals(nodes.size(), graph.d());
        assertSame(types, graph.a(FamilyTreeLayouter.FAMILY_TYPE_KEY));
        assertSame(other, graph.a("caller"));
        assertNull(graph.a(a.e.o.b));
        assertNull(graph.a(a.e.z.h));
        assertNull(graph.a(h.b));
    }

    @Test
    void checksTheGraph() {
        C father = node("MALE"), mother = node("FEMALE"), parents = family(father, mother);
        child(parents, "MALE");
        assertTrue(layouter.d(graph));
        assertTrue(layouter.canLayout(graph));

        au bare = new au();
        bare.createEdge(bare.e(), bare.e());
        assertFalse(layouter.d(bare));
        // Without a FAMILY_TYPE_KEY provider the graph fails the check and doLayout throws
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> layouter.doLayout(bare));

        C third = node("MALE");
        graph.createEdge(third, parents);
        // A third parent edge into one family makes the graph fail.
        assertFalse(layouter.d(graph));

        au direct = new au();
        z kinds = new z();
        C a = direct.e(), b = direct.e();
        kinds.a(a, "MALE");
        kinds.a(b, "FEMALE");
        direct.createEdge(a, b);
        direct.a(FamilyTreeLayouter.FAMILY_TYPE_KEY, kinds);
        // A direct edge between two persons, with no family in between, fails the check, and
        // doLayout throws a.j.w.
        assertFalse(layouter.d(direct));
        assertThrows(a.j.w.class, () -> layouter.doLayout(direct));
    }

    @Test
    void alignmentLinesUpTheRows() {
        C[] n = tree();
        layouter.setAlignment(-1);
        layouter.doLayout(graph);
        // -1 lines up tops, 1 bottoms and 0 centres; the same graph is laid out again after each
        // change.
        assertEquals(top(n[0]), top(n[1]));
        assertEquals(top(n[3]), top(n[4]));
        layouter.setAlignment(1);
        layouter.doLayout(graph);
        assertEquals(bottom(n[0]), bottom(n[1]));
        assertEquals(bottom(n[3]), bottom(n[4]));
        // Bottoms must also match between the daughter and her partner, whose heights 30 and 40
        // differ.
        assertEquals(bottom(n[4]), bottom(n[5]));
        layouter.setAlignment(0);
        layouter.doLayout(graph);
        assertEquals(centreY(n[3]), centreY(n[4]));
        // An out-of-range value throws and leaves the previous value 0.
        assertThrows(IllegalArgumentException.class, () -> layouter.setAlignment(2));
        assertEquals(0, layouter.getAlignment());
    }

    @Test
    void compactLevelsRaiseEveryFamily() {
        C[] n = tree();
        layouter.setCompactLevels(true);
        layouter.doLayout(graph);
        // With compact levels each family's top lies past the bottom of one of its partners.
        assertTrue(top(n[2]) > bottom(n[0]));
        assertTrue(top(n[6]) > bottom(n[5]));
        assertNoOverlap();
    }

    @Test
    void nodeGapSeparatesPartners() {
        C[] n = tree();
        layouter.setNodeGap(100);
        layouter.doLayout(graph);
        // Centres differ by the gap 100 plus one width 40, since both parents are 40 wide; the
        // family sits at their midpoint.
        assertEquals(100, Math.abs(graph.d_3(n[0]) - graph.d_3(n[1])) - 40);
        assertEquals(graph.d_3(n[2]), (graph.d_3(n[0]) + graph.d_3(n[1])) / 2);
    }

    @Test
    void orientationPutsOneSexFirst() {
        C father = node("MALE"), mother = node("FEMALE"), parents = family(father, mother);
        C son = child(parents, "MALE"), daughter = child(parents, "FEMALE"), younger = child(parents, "MALE");
        for (int orientation = 1; orientation <= 4; orientation++) {
            layouter.setOrientation(orientation);
            layouter.doLayout(graph);
            // Orientations 3 and 4 put males left of females, 1 and 2 the other way; the same
            // order holds among siblings, so younger, created last, lands left of son only when
            // males come first.
            boolean maleFirst = orientation > 2;
            assertEquals(maleFirst, graph.d_3(father) < graph.d_3(mother), "orientation " + orientation);
            assertEquals(maleFirst, graph.d_3(son) < graph.d_3(daughter), "orientation " + orientation);
            assertEquals(maleFirst, graph.d_3(younger) < graph.d_3(son), "orientation " + orientation);
            assertNoOverlap();
        }
    }

    @Test
    void aUserGroupEnclosesItsMembers() {
        C[] n = tree();
        C group = group(1000, null, 5);
        for (int i = 4; i < 7; i++) {
            // Daughter, partner and their family join group 1000; the loop runs twice to check a
            // second layout on a graph that already holds the group node and its providers.
            parents.a(n[i], 1000);
        }
        for (int pass = 0; pass < 2; pass++) {
            layouter.doLayout(graph);
            for (int i = 4; i < 7; i++) {
                assertEncloses(group, n[i], 5);
            }
            // The group's width is the width of its members' union plus the inset 5 on both sides.
            assertEquals(graph.j(n[4]).createUnion(graph.j(n[5])).createUnion(graph.j(n[6])).getWidth() + 10, box(group).d());
            assertFalse(graph.j(group).intersects(graph.j(n[3])));
            assertEquals(nodes.size() + 1, graph.d());
            assertSame(flags, graph.a(h.b));
            assertSame(ids, graph.a(h.c));
            assertSame(parents, graph.a(h.e));
            assertSame(insets, graph.a(h.d));
        }
    }

    @Test
    void nestedUserGroupsHoldTheirMembers() {
        C[] n = tree();
        // P holds C and C holds D, with insets 5, 3 and 1; the daughter sits in P, the partner in
        // C and their family in D.
        C p = group("P", null, 5), c = group("C", "P", 3), d = group("D", "C", 1);
        parents.a(n[4], "P");
        parents.a(n[5], "C");
        parents.a(n[6], "D");
        layouter.doLayout(graph);
        assertEncloses(d, n[6], 1);
        assertEncloses(c, d, 3);
        assertEncloses(p, c, 5);
    }

    @Test
    void aWrappedCoreLaysOutTheTree() {
        C[] n = tree();
        layouter.setCoreLayouter(new aG(new P()));
        layouter.doLayout(graph);
        assertBetween(n[2], new C[] {n[0], n[1]}, new C[] {n[3], n[4]});
        assertBetween(n[6], new C[] {n[4], n[5]}, new C[] {n[7]});
        assertNoOverlap();
    }

    @Test
    void aChildWhoseFamilyIsInItsParentsGroupMovesToItsOwnRow() {
        C p = node("MALE"), q = node("FEMALE"), parents = family(p, q), c = child(parents, "FEMALE");
        C s = node("MALE");
        // q has a second family with s, who is also c's partner, so c's own family links her to
        // someone from her parents' generation.
        family(q, s);
        C own = family(c, s);
        C grandchild = child(own, "MALE");
        layouter.doLayout(graph);
        // c must leave her parents' row: she sits below their family and level with her own.
        assertTrue(top(c) > bottom(parents));
        assertEquals(centreY(c), centreY(own));
        assertTrue(bottom(own) < top(grandchild));
        assertNoOverlap();
    }

    @Test
    void partnersAreMirroredToFaceTheirParents() {
        C a1 = node("MALE"), a2 = node("FEMALE"), fa = family(a1, a2);
        C b1 = node("MALE"), b2 = node("FEMALE"), fb = family(b1, b2);
        C husband = child(fb, "MALE"), wife = child(fa, "FEMALE");
        child(family(wife, husband), "MALE");
        layouter.doLayout(graph);
        // The wife is left of the husband exactly when her family's father a1 is left of his
        // family's father b1.
        assertEquals(graph.d_3(a1) < graph.d_3(b1), graph.d_3(wife) < graph.d_3(husband));
        assertNoOverlap();
    }

    @Test
    void familiesFarFromAParentAreRaised() {
        C i = node("MALE");
        C[] families = new C[3];
        for (int k = 0; k < 3; k++) {
            families[k] = family(i, node("FEMALE"));
            child(families[k], "MALE");
        }
        layouter.doLayout(graph);
        int raised = 0;
        for (C f : families) {
            // raised counts families whose top lies past i's bottom; each family must either share
            // i's centre row or lie wholly past it, and exactly one does the latter.
            raised += top(f) > bottom(i) ? 1 : 0;
            assertTrue(centreY(f) == centreY(i) || top(f) > bottom(i));
        }
        assertEquals(1, raised);
        assertNoOverlap();
    }

    @Test
    void aSingleParentFamilyIsStackedBelowItsParent() {
        C parent = node("FEMALE"), family = family(parent), kid = child(family, "MALE");
        layouter.setNodeSpacing(25);
        layouter.doLayout(graph);
        // With node spacing 25 the family starts 25 below its parent and shares its horizontal
        // centre.
        assertEquals(bottom(parent) + 25, top(family));
        assertEquals(graph.d_3(parent), graph.d_3(family));
        assertTrue(bottom(family) < top(kid));
        layouter.setBalanceSubtrees(false);
        layouter.doLayout(graph);
        // With subtree balancing off the family comes onto the parent's row, sharing its vertical
        // centre.
        assertEquals(centreY(parent), centreY(family));
    }
}
