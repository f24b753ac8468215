/*
 * Lays out genealogy graphs in which the provider under FAMILY_TYPE_KEY separates family nodes,
 * which link their f() parents to their children, from individuals. b drives a run: it unregisters
 * any group providers on h.b, h.e, h.c and h.d, has buildFamilyTrees and createFamilyGroups gather
 * partners and their shared families into temporary group nodes and publish ids, parent ids,
 * insets, per-node layouters and edge data, and merges the original groups into the maps handed to
 * FamilyGroupStage. FamilyEdgeLayouter then runs the group layouter, with FamilyPlacementLayouter
 * registered for every group member and NodeCenterLayouter wrapping the core, once or, when
 * isFamilyLayoutActive holds, twice. A finally block removes every temporary provider and node and
 * puts the saved ones back, after which edges between grouped and ungrouped nodes are passed to m.
 */
package layout.genealogy;

import a.b.L;
import a.b.S;
import a.e.C;
import a.e.O;
import a.e.a1;
import a.e.aB;
import a.e.aG;
import a.e.aO;
import a.e.ar;
import a.e.au;
import a.e.f.m;
import a.e.l.g;
import a.e.l.h;
import a.e.m.P;
import a.e.m.a.aW;
import a.e.m.a.ag;
import a.e.o;
import a.i.n;
import a.i.t;
import a.j.B;
import a.j.l;
import a.j.p;
import a.j.r;
import a.j.v;
import a.j.w;
import a.j.y;
import a.j.z;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Extends ar and keeps two kinds of state: configuration set through the public setters and read
 * on every run, and per-run maps, lists and nodes that buildFamilyTrees and createFamilyGroups
 * create and clearFamilyData releases; the inner classes read the per-run fields directly, so
 * those fields hold data only while b is running.
 */
public class FamilyTreeLayouter extends ar {
    /**
     * Key under which b expects a node data provider; b throws IllegalStateException when nothing
     * is registered. Its values are compared with FAMILY and MALE by equals, so any other value,
     * null included, makes the node an individual.
     */
    public static final String FAMILY_TYPE_KEY = "y.layout.genealogy.FamilyTreeLayouter.DP_KEY_FAMILY_TYPE";
    public static final String FAMILY = "FAMILY";
    /**
     * Compared with an individual's type only when choosing sides for families or children under a
     * non-default orientation; any other value counts as not male.
     */
    public static final String MALE = "MALE";
    public static final String FEMALE = "FEMALE";
    /**
     * Alignment codes turned into the fractions 0.0, 0.5 and 1.0 for h_3().a of a P core, and also
     * read by FamilyPlacementLayouter to decide which edge of the individuals lines up and where
     * family rows begin.
     */
    public static final int ALIGN_LEFT = -1;
    public static final int ALIGN_CENTER = 0;
    public static final int ALIGN_RIGHT = 1;
    /**
     * Edge maps created in buildFamilyTrees and registered under o.d and o.a_3: each edge leaving
     * a family node gets the source id CG plus that node's l(), but the target id only on the
     * first edge into each distinct family group.
     */
    private y sourceGroupIds;
    private y targetGroupIds;
    /**
     * Edge maps registered under o.c and o.b that hold aO values per family edge; splitGroup
     * writes into them, so buildFamilyTrees must create them before createFamilyGroups runs.
     */
    private y bottomPorts;
    private y topPorts;
    /**
     * Node maps filled by createFamilyGroups and registered under a.e.z.h, h.c, h.e, h.b and h.d:
     * the placement layouter for each group member, an id for every node, the group id of each
     * member, a true flag per temporary group node, and one zero insets object shared by a group
     * node and all its members.
     */
    private z nodeLayouters;
    private z nodeIds;
    private z familyIds;
    private z familyFlags;
    private z nodeInsets;
    /**
     * Rebuilt at the start of every b run: edgeRouting holds j() and childOrderKeys holds k() of
     * each family node, and non-family nodes have no entry.
     */
    private z edgeRouting;
    private z childOrderKeys;
    /**
     * Built lazily by getCoreLayouter; null means the default P is created on the next call, so
     * setCoreLayouter(null) brings the default back.
     */
    private aB coreLayouter;
    private boolean familyLayoutEnabled = true;
    /**
     * Minimum horizontal advance for a family node in placement: x moves on by max(1.5 × family
     * width, nodeGap).
     */
    private double nodeGap = 30.0D;
    /**
     * Vertical gap between the lowest individual and the first family row and between stacked
     * rows; the two-node shortcut also uses it.
     */
    private double nodeSpacing = 10.0D;
    /**
     * Enables only the two-node shortcut in FamilyPlacementLayouter.doLayout.
     */
    private boolean balanceSubtrees = true;
    /**
     * When true, every family inside a group is moved to a row of its own below the individuals.
     */
    private boolean compactLevels = false;
    private int alignment = ALIGN_CENTER;
    public static final int ORIENTATION_DEFAULT = 0;
    public static final int ORIENTATION_TOP = 1;
    public static final int ORIENTATION_BOTTOM = 2;
    public static final int ORIENTATION_LEFT = 3;
    public static final int ORIENTATION_RIGHT = 4;
    /**
     * Any value other than ORIENTATION_DEFAULT turns off isFamilyLayoutActive and, with a P core,
     * makes buildFamilyTrees obtain familyLayouter; BOTTOM, LEFT and RIGHT also change the
     * ordering rules in placeFamilyNodes.
     */
    private int orientation = ORIENTATION_DEFAULT;
    /**
     * Set only by buildFamilyTrees when the core is a P and the orientation is not default; it
     * receives child pairs through a and b, and clearFamilyData calls a() on it and then clears
     * it.
     */
    private ag familyLayouter = null;
    /**
     * One flag per node, indexed by l() and sized by graph.d(), so each node joins at most one
     * collected cluster per run.
     */
    private boolean[] visitedFlags;
    /**
     * familyGroups holds each cluster part with two or more members and familyNodes the group node
     * created for it, in the same order, so index i of both names the same group; clearFamilyData
     * relies on that pairing to delete the group nodes.
     */
    private ArrayList familyGroups;
    private a.j.d familyNodes;
    /**
     * Static, so shared by all instances; only the constructor updates them.
     */
    public static int assertionCounter;
    public static int depthCounter;

    /**
     * Builds the default P on first use: its g() object gets b(true), b(60.0) and d(20.0), and
     * h_3().a receives 0.0, 0.5 or 1.0 from the current alignment. The result is cached, so later
     * alignment changes reach it only through setAlignment.
     */
    public aB getCoreLayouter() {
        if (this.coreLayouter == null) {
            P layouter = new P();
            a.e.m.a.f placer = layouter.g();
            placer.b(true);
            placer.b(60.0D);
            placer.d(20.0D);
            aW alignmentSettings = layouter.h_3();
            switch(this.alignment) {
            case ALIGN_LEFT:
                alignmentSettings.a(0.0D);
                break;
            case ALIGN_CENTER:
                alignmentSettings.a(0.5D);
                break;
            case ALIGN_RIGHT:
                alignmentSettings.a(1.0D);
            }

            this.coreLayouter = layouter;
        }

        return this.coreLayouter;
    }

    /**
     * Chooses between the family layout and a plain run: true only when the family layout is
     * enabled, the orientation is default and the core, after unwrapping one aG level, is a P.
     * NodeCenterLayouter, FamilyEdgeLayouter and the group layouter built in b each consult it, so
     * they agree as long as the settings do not change during a run.
     */
    private boolean isFamilyLayoutActive() {
        if (!this.familyLayoutEnabled || this.orientation != ORIENTATION_DEFAULT) {
            return false;
        }

        // Only one level of aG is unwrapped; an aG nested inside another aG yields false.
        aB core = this.getCoreLayouter();
        if (core instanceof aG) {
            core = ((aG)core).a();
        }

        return core instanceof P;
    }

    /**
     * Calls the inherited f(false) and passes 12 to a on e() cast to C; coreLayouter stays null so
     * the first getCoreLayouter call builds the default.
     */
    public FamilyTreeLayouter() {
        this.f(false);
        ((C)this.e()).a(12);
        this.coreLayouter = null;
        // Shared counters are advanced according to the global flags of r.
        int depth = depthCounter;
        // With depthCounter non-zero, assertionCounter is reset to 1 or 0 from r.dn; otherwise it
        // is incremented when r.dn is set. depthCounter grows by one only when r.bW is set.
        if (depth != 0) {
            assertionCounter = r.dn ? 1 : 0;
        } else if (r.dn) {
            assertionCounter++;
        }

        if (r.bW) {
            depthCounter = depth + 1;
        }
    }

    /**
     * Accepts any aB; one that is not a P, even after unwrapping an aG, makes isFamilyLayoutActive
     * false, and setAlignment updates only a core that is itself a P, not one wrapped in aG.
     */
    public void setCoreLayouter(aB layouter) {
        this.coreLayouter = layouter;
    }

    /**
     * Read on each placement run with no range check; a negative gap leaves families offset by a
     * quarter of their width and advancing by 1.5 × their width.
     */
    public void setNodeGap(double gap) {
        this.nodeGap = gap;
    }

    public double getNodeGap() {
        return this.nodeGap;
    }

    public void setNodeSpacing(double spacing) {
        this.nodeSpacing = spacing;
    }

    public double getNodeSpacing() {
        return this.nodeSpacing;
    }

    public void setBalanceSubtrees(boolean balance) {
        this.balanceSubtrees = balance;
    }

    public boolean isBalanceSubtrees() {
        return this.balanceSubtrees;
    }

    public void setCompactLevels(boolean compact) {
        this.compactLevels = compact;
    }

    public boolean isCompactLevels() {
        return this.compactLevels;
    }

    public int getAlignment() {
        return this.alignment;
    }

    /**
     * Validates before storing: an unknown value throws IllegalArgumentException and leaves
     * alignment and the core untouched. Example: ALIGN_RIGHT sets 1.0 on a cached P core; a core
     * not yet built picks the value up in getCoreLayouter, while a custom non-P core is left as it
     * is.
     */
    public void setAlignment(int newAlignment) {
        double align;
        switch(newAlignment) {
        case ALIGN_LEFT:
            align = 0.0D;
            break;
        case ALIGN_CENTER:
            align = 0.5D;
            break;
        case ALIGN_RIGHT:
            align = 1.0D;
            break;
        default:
            throw new IllegalArgumentException("Unknown alignment.");
        }

        if (this.coreLayouter != null && this.coreLayouter instanceof P) {
            ((P)this.coreLayouter).h_3().a(align);
        }

        this.alignment = newAlignment;
    }

    /**
     * Checks the genealogy shape without changing the graph: false when FAMILY_TYPE_KEY has no
     * provider or any node breaks the predecessor rules below, true otherwise, including for an
     * empty graph. Example: A → F → C with F typed FAMILY passes, while a direct A → C between
     * individuals fails because C's predecessor A is not a family node.
     */
    public boolean d(au graph) {
        a.j.a_2 familyTypes = graph.a(FAMILY_TYPE_KEY);
        if (familyTypes == null) {
            return false;
        }

        for(v nodes = graph.a_6(); nodes.e(); nodes.a_4()) {
            a.j.C node = nodes.a_5();
            v predecessors = node.f();
            if (FAMILY.equals(familyTypes.get(node))) {
                // A family node has at most two parents, none of them a family node.
                if (predecessors.f() > 2) {
                    return false;
                }

                for(; predecessors.e(); predecessors.a_4()) {
                    if (FAMILY.equals(familyTypes.get(predecessors.a_5()))) {
                        return false;
                    }
                }
            } else {
                // An individual descends from family nodes only.
                for(; predecessors.e(); predecessors.a_4()) {
                    if (!FAMILY.equals(familyTypes.get(predecessors.a_5()))) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    public int getOrientation() {
        return this.orientation;
    }

    /**
     * Stores any int without checking; see the orientation field for what a non-default value
     * changes.
     */
    public void setOrientation(int newOrientation) {
        this.orientation = newOrientation;
    }

    /**
     * Rebuilds edgeRouting on each call and records j() for every family node. It must run before
     * FamilyPlacementLayouter is constructed, because that object's comparator keeps the map
     * reference present at construction.
     */
    private void collectFamilyEdges(au graph) {
        this.edgeRouting = a.b.f.a();
        a.j.a_2 familyTypes = graph.a(FAMILY_TYPE_KEY);
        if (familyTypes != null) {
            for(v nodes = graph.a_6(); nodes.e(); nodes.a_4()) {
                a.j.C node = nodes.a_5();
                if (FAMILY.equals(familyTypes.get(node))) {
                    this.edgeRouting.a(node, node.j());
                }
            }

        }
    }

    /**
     * Rebuilds childOrderKeys with k() of every family node; FamilyPlacementLayouter compares
     * these values with 2 to decide whether its two-node shortcut applies.
     */
    private void collectFamilyRoutes(au graph) {
        this.childOrderKeys = a.b.f.a();
        a.j.a_2 familyTypes = graph.a(FAMILY_TYPE_KEY);
        if (familyTypes != null) {
            for(v nodes = graph.a_6(); nodes.e(); nodes.a_4()) {
                a.j.C node = nodes.a_5();
                if (FAMILY.equals(familyTypes.get(node))) {
                    this.childOrderKeys.a(node, node.k());
                }
            }

        }
    }

    /**
     * Runs one full layout: saves the group providers on h.b, h.e, h.c and h.d, records the
     * original group nodes and cross-group edges, builds the family groups, merges the original
     * hierarchy into maps for FamilyGroupStage, runs FamilyEdgeLayouter, and then, even when that
     * run throws, restores the providers and removes every temporary node and map. Edges marked as
     * crossing are laid out last.
     */
    protected void b(au graph) {
        if (graph.a(FAMILY_TYPE_KEY) == null) {
            throw new IllegalStateException("DataProvider y.layout.genealogy.FamilyTreeLayouter.DP_KEY_FAMILY_TYPE is not registered to the graph.");
        }

        // Original group nodes and common group nodes are passed to hider.b and crossing edges to
        // edgeHider.c(edge); the no-argument c() calls on both in the finally block are paired
        // with them.
        L hider = new L(graph);
        // The four providers present before the run; they are unregistered below so
        // createFamilyGroups can register its own under the same keys, and re-registered in the
        // finally block.
        a.j.a_2 groupFlags = graph.a(h.b);
        a.j.a_2 parentIds = graph.a(h.e);
        a.j.a_2 nodeIdProvider = graph.a(h.c);
        a.j.a_2 insetsProvider = graph.a(h.d);
        L edgeHider = new L(graph);
        y crossingEdges = null;
        // Group data handed to FamilyGroupStage: a mark, parent id, id and insets per node, first
        // copied for the original group nodes and then set for each node below; groupsById maps an
        // original id back to its group node so parent ids can be walked upward.
        z groupMarks = a.b.f.a();
        z groupParents = a.b.f.a();
        z groupIds = a.b.f.a();
        z groupInsets = a.b.f.a();
        p groupsById = a.b.f.b();
        // Created only when a common group node is needed; every node in it is deleted in the
        // finally block.
        a.j.d tempNodes = null;
        this.collectFamilyEdges(graph);
        this.collectFamilyRoutes(graph);
        if (groupFlags != null) {
            // Edges between grouped and ungrouped nodes are hidden and routed afterwards.
            crossingEdges = graph.f();
            boolean hasCrossing = false;

            // An edge crosses when exactly one of its ends has the group flag; for example, an
            // edge from a flagged group node to an unflagged person is marked true and passed to
            // edgeHider.
            for(l edges = graph.n(); edges.e(); edges.a_4()) {
                B edge = edges.a();
                if (groupFlags.getBool(edge.c()) != groupFlags.getBool(edge.h())) {
                    crossingEdges.a(edge, true);
                    edgeHider.c(edge);
                    hasCrossing = true;
                } else {
                    crossingEdges.a(edge, false);
                }
            }

            // With no crossing edge the map is disposed, and the null value skips the routing step
            // at the end.
            if (!hasCrossing) {
                graph.a(crossingEdges);
                crossingEdges = null;
            }

            // Every original group node is indexed by its id, passed to hider.b and marked,
            // keeping the parent id, id and insets it had before the run.
            for(v nodes = graph.a_6(); nodes.e(); nodes.a_4()) {
                a.j.C node = nodes.a_5();
                if (groupFlags.getBool(node)) {
                    groupsById.a(nodeIdProvider.get(node), node);
                    hider.b(node);
                    groupMarks.a(node, true);
                    groupParents.a(node, parentIds.get(node));
                    groupIds.a(node, nodeIdProvider.get(node));
                    groupInsets.a(node, insetsProvider.get(node));
                }
            }

            // Unregistered so the keys are free for the family group providers that
            // createFamilyGroups registers.
            if (groupFlags != null) {
                graph.a_7(groupFlags);
            }

            if (parentIds != null) {
                graph.a_7(parentIds);
            }

            if (nodeIdProvider != null) {
                graph.a_7(nodeIdProvider);
            }

            if (insetsProvider != null) {
                graph.a_7(insetsProvider);
            }
        }

        // Constructed after collectFamilyEdges and collectFamilyRoutes, since its comparator keeps
        // the edgeRouting map that exists at this point.
        FamilyPlacementLayouter placement = new FamilyPlacementLayouter();
        // After this call h.b, h.e, h.c and h.d hold the family grouping, and the g object created
        // below is built from that state.
        this.buildFamilyTrees(graph, placement);
        if (groupFlags != null) {
            // Rebuild the original group hierarchy on top of the family groups.
            g grouping = new g(graph);

            // Each node for which grouping.b is true takes a parent id and id from the original
            // data of its grouping.c members, and when those members sit in different original
            // groups a common group node is inserted to hold them.
            for(v nodes = graph.a_6(); nodes.e(); nodes.a_4()) {
                a.j.C node = nodes.a_5();
                if (grouping.b(node)) {
                    // Keeps one member per distinct original parent id and skips members without
                    // one; members with parent ids G1, G1 and G2 leave two entries, the first G1
                    // member and the G2 member.
                    ArrayList members = new ArrayList();
                    groupMarks.a(node, false);
                    Iterator children = grouping.c(node).iterator();

                    while(children.hasNext()) {
                        a.j.C child = (a.j.C)children.next();
                        Object parentId = parentIds.get(child);
                        if (parentId == null) {
                            continue;
                        }

                        for(int i = 0; i < members.size(); ++i) {
                            if (parentId.equals(parentIds.get(members.get(i)))) {
                                parentId = null;
                                break;
                            }
                        }

                        if (parentId != null) {
                            members.add(child);
                        }
                    }

                    // No member has an original parent, so the group copies the parent id and id
                    // of the first node of grouping.c, read from the original providers.
                    if (members.size() == 0) {
                        a.j.C firstChild = grouping.c(node).b_4();
                        groupParents.a(node, parentIds.get(firstChild));
                        groupIds.a(node, nodeIdProvider.get(firstChild));
                        continue;
                    }

                    // With one distinct parent group the node copies that member's data and needs
                    // no common group.
                    groupParents.a(node, parentIds.get(members.get(0)));
                    groupIds.a(node, nodeIdProvider.get(members.get(0)));
                    if (members.size() <= 1) {
                        continue;
                    }

                    for(int i = 0; i < members.size(); ++i) {
                        a.j.C parentGroup = (a.j.C)groupsById.get(parentIds.get(members.get(i)));

                        for(int j = 0; j < members.size(); ++j) {
                            // This removes a member whose parent group is the parent of another
                            // member's parent group, keeping the deeper one.
                            if (nodeIdProvider.get((a.j.C)groupsById.get(parentIds.get(members.get(j)))).equals(parentIds.get(parentGroup))) {
                                // Removing an index j below i shifts member i down by one, hence
                                // --i; j-- rechecks the entry that moves into slot j.
                                if (j < i) {
                                    --i;
                                }
                                members.remove(j--);
                            }

                        }
                    }

                    // After pruning the data is taken again from the first remaining member; a
                    // single survivor needs no common group.
                    groupParents.a(node, parentIds.get(members.get(0)));
                    groupIds.a(node, nodeIdProvider.get(members.get(0)));
                    if (members.size() == 1) {
                        continue;
                    }

                    if (tempNodes == null) {
                        tempNodes = new a.j.d();
                    }

                    // The common group is a new node with id ngi plus its l(), marked as a group,
                    // kept in tempNodes for deletion and passed to hider.b at the end.
                    a.j.C commonGroup = graph.e();
                    String commonId = "ngi" + commonGroup.l();
                    tempNodes.add(commonGroup);
                    groupMarks.a(commonGroup, true);
                    groupIds.a(commonGroup, commonId);

                    // Lift the members to ancestors that share the same parent group.
                    for(int i = 1; i < members.size(); ++i) {
                        // Example: member 0 lies in group G1 whose parent is R, member 1 lies
                        // directly in R. With ancestor member 0 (parent G1) no group on member 1's
                        // chain has parent G1, so slot 0 stays member 0 and ancestor climbs to G1
                        // (parent R); now member 1's parent R matches, so slot 0 becomes G1 and
                        // slot 1 stays member 1, giving two siblings under R.
                        a.j.C ancestor = (a.j.C)members.get(0);
                        boolean found = false;

                        while(ancestor != null) {
                            a.j.C ancestorParent = (a.j.C)groupsById.get(parentIds.get(ancestor));
                            a.j.C current = (a.j.C)members.get(i);

                            while(current != null) {
                                a.j.C currentParent = (a.j.C)groupsById.get(parentIds.get(current));
                                if (currentParent == ancestorParent) {
                                    if (members.get(0) != ancestor) {
                                        for(int j = 0; j < i; ++j) {
                                            members.set(j, ancestor);
                                        }
                                    }

                                    members.set(i, current);
                                    found = true;
                                    break;
                                }

                                current = currentParent;
                            }

                            if (found) {
                                break;
                            }

                            for(int j = 0; j < i; ++j) {
                                members.set(j, ancestor);
                            }

                            ancestor = ancestorParent;
                        }
                    }

                    // Each lifted member is re-parented to the common group, which takes the
                    // parent of slot 0 and so sits between the members and the group they share.
                    for(int i = 0; i < members.size(); ++i) {
                        groupParents.a(members.get(i), commonId);
                    }

                    groupParents.a(commonGroup, parentIds.get(members.get(0)));
                    hider.b(commonGroup);
                } else {
                    groupMarks.a(node, false);
                    groupParents.a(node, parentIds.get(node));
                    groupIds.a(node, nodeIdProvider.get(node));
                }
            }

            // grouping.a() is called once the member lists are no longer needed.
            grouping.a();
        }

        // edgeCenters wraps the core so FamilyGroupStage and FamilyEdgeLayouter share one
        // instance; the stage receives every map built above plus the original groupFlags, and the
        // group layouter's a flag follows isFamilyLayoutActive.
        NodeCenterLayouter edgeCenters = new NodeCenterLayouter(this.getCoreLayouter());
        FamilyGroupStage groupStage = new FamilyGroupStage(this, edgeCenters, hider, groupFlags, groupMarks, groupParents, groupIds, groupInsets);
        a.e.z stages = new a.e.z();
        stages.a(groupStage);
        a.e.l.f groupLayouter = new a.e.l.f(stages);
        groupLayouter.a(this.isFamilyLayoutActive());

        try {
            new FamilyEdgeLayouter(groupLayouter, placement, edgeCenters).doLayout(graph);
        } finally {
            // Runs even when the layout throws: hider.c() comes first, clearFamilyData then
            // removes the family providers and group nodes, the four group keys are cleared
            // unconditionally, common group nodes are deleted and the saved providers are
            // re-registered before edgeHider.c().
            hider.c();
            this.clearFamilyData(graph);
            graph.a_7(h.b);
            graph.a_7(h.e);
            graph.a_7(h.c);
            graph.a_7(h.d);
            if (tempNodes != null) {
                for(int i = 0; i < tempNodes.size(); ++i) {
                    graph.f((a.j.C)tempNodes.get(i));
                }
            }

            if (groupFlags != null) {
                graph.a(h.b, groupFlags);
            }

            if (parentIds != null) {
                graph.a(h.e, parentIds);
            }

            if (nodeIdProvider != null) {
                graph.a(h.c, nodeIdProvider);
            }

            if (insetsProvider != null) {
                graph.a(h.d, insetsProvider);
            }

            edgeHider.c();
        }

        // Crossing edges are passed to m under the key a.e.f.h.h_2, which is unregistered and
        // whose map is disposed even if m throws.
        if (crossingEdges != null) {
            graph.a(a.e.f.h.h_2, crossingEdges);
            m router = new m();
            router.a(a.e.f.h.h_2);

            try {
                router.doLayout(graph);
            } finally {
                graph.a_7(a.e.f.h.h_2);
                graph.a(crossingEdges);
            }
        }

    }

    /**
     * Creates the four edge maps, lets createFamilyGroups form the groups, then walks every family
     * node's m() edges to its children: each edge gets a source offset of half the family's
     * height, a target offset of minus half the child's height, and aO values 2 and 1 in
     * bottomPorts and topPorts. The maps are then registered under o.d, o.a_3, o.c and o.b.
     */
    private void buildFamilyTrees(au graph, aB layouter) {
        a.j.a_2 familyTypes = graph.a(FAMILY_TYPE_KEY);
        this.sourceGroupIds = graph.f();
        this.targetGroupIds = graph.f();
        this.bottomPorts = graph.f();
        this.topPorts = graph.f();
        if (this.getCoreLayouter() instanceof P && this.orientation != ORIENTATION_DEFAULT) {
            this.familyLayouter = ((P)this.getCoreLayouter()).a(graph);
        }

        // Must follow the creation of bottomPorts and topPorts, which splitGroup writes to, and
        // precede the loop below, which reads familyIds.
        this.createFamilyGroups(graph, layouter);

        for(v nodes = graph.a_6(); nodes.e(); nodes.a_4()) {
            a.j.C familyNode = nodes.a_5();
            if (FAMILY.equals(graph.a(FAMILY_TYPE_KEY).get(familyNode))) {
                a.j.C firstChild = null;

                for(l edges = familyNode.m(); edges.e(); edges.a_4()) {
                    a.j.C child = edges.a().h();
                    if (firstChild == null) {
                        firstChild = child;
                    }

                    graph.b(edges.a(), new n(0.0D, graph.a_5(edges.a().c()).b() / 2.0D));
                    graph.d(edges.a(), new n(0.0D, -graph.a_5(edges.a().h()).b() / 2.0D));
                    this.bottomPorts.a(edges.a(), aO.a((byte)2, true));
                    this.topPorts.a(edges.a(), aO.a((byte)1, true));
                    // Each child after the first is paired with the first through a or b of
                    // familyLayouter, chosen by whether the child's MALE status equals maleFirst.
                    // Example: with ORIENTATION_RIGHT maleFirst is 1, so a male child goes to a
                    // and a female one to b; with TOP or BOTTOM the choice is reversed.
                    if (this.familyLayouter != null && firstChild != child) {
                        int maleFirst = this.orientation == ORIENTATION_RIGHT || this.orientation == ORIENTATION_LEFT ? 1 : 0;
                        if (maleFirst == (MALE.equals(familyTypes.get(child)) ? 1 : 0)) {
                            this.familyLayouter.a(firstChild, child);
                        } else {
                            this.familyLayouter.b(firstChild, child);
                        }
                    }
                }

                // Every edge gets the source id CG plus the family's l(); the target id is set
                // only for a child without family group or for the first child met from each
                // family group. Example: children X and Y in group GN4/9/ and ungrouped Z give
                // target ids to the edges to X and Z only.
                ArrayList targetGroups = new ArrayList();
                String groupId = "CG" + familyNode.l();

                for(l edges = familyNode.m(); edges.e(); edges.a_4()) {
                    B edge = edges.a();
                    this.sourceGroupIds.a(edge, groupId);
                    Object targetGroup = this.familyIds.get(edge.h());
                    if (targetGroup == null || targetGroups.indexOf(targetGroup) == -1) {
                        this.targetGroupIds.a(edge, groupId);
                        if (targetGroup != null) {
                            targetGroups.add(targetGroup);
                        }
                    }
                }
            }
        }

        graph.a(o.d, this.sourceGroupIds);
        graph.a(o.a_3, this.targetGroupIds);
        graph.a(o.c, this.bottomPorts);
        graph.a(o.b, this.topPorts);
    }

    /**
     * Partitions the nodes: from each unvisited node, collectFamily or collectIndividual gathers a
     * cluster through parent links only, splitGroup breaks it where a child of one of its families
     * lies in the same cluster, and each part with two or more nodes becomes a group with id GN
     * followed by each member's l() and a slash, such as GN3/7/8/. Single nodes get no group.
     */
    private void createFamilyGroups(au graph, aB layouter) {
        this.visitedFlags = new boolean[graph.d()];
        this.familyGroups = new ArrayList();
        ArrayList groupIds = new ArrayList();
        this.familyNodes = new a.j.d();
        this.nodeIds = graph.i();
        this.familyIds = graph.i();
        this.familyFlags = graph.i();
        this.nodeLayouters = graph.i();
        this.nodeInsets = graph.i();

        for(v nodes = graph.a_6(); nodes.e(); nodes.a_4()) {
            a.j.d members = new a.j.d();
            a.j.C node = nodes.a_5();
            // Every node, grouped or not, gets the id n plus its l(); group nodes get their GN id
            // further down.
            this.nodeIds.a(node, "n" + node.l());
            if (FAMILY.equals(graph.a(FAMILY_TYPE_KEY).get(node))) {
                // An already visited node yields an empty list here, which never forms a group, so
                // each node ends up in at most one part.
                this.collectFamily(node, members);
            } else {
                this.collectIndividual(node, members);
            }

            ArrayList parts = new ArrayList();
            parts.add(members);
            this.splitGroup(members, parts);

            for(int i = 0; i < parts.size(); ++i) {
                members = (a.j.d)parts.get(i);
                if (members.size() > 1) {
                    StringBuffer buffer = new StringBuffer("GN");

                    for(int j = 0; j < members.size(); ++j) {
                        buffer.append(String.valueOf(((a.j.C)members.get(j)).l()));
                        buffer.append('/');
                    }

                    groupIds.add(buffer.toString());
                    this.familyGroups.add(members);
                }
            }
        }

        // One new node per group; it and all its members share one zero insets object, and each
        // member is given the layouter passed in.
        for(int i = 0; i < this.familyGroups.size(); ++i) {
            t insets = new t(0.0D, 0.0D, 0.0D, 0.0D);
            a.j.C groupNode = graph.e();
            a.j.d members = (a.j.d)this.familyGroups.get(i);
            this.familyNodes.add(groupNode);

            for(int j = 0; j < members.size(); ++j) {
                a.j.C member = (a.j.C)members.get(j);
                this.familyIds.a(member, groupIds.get(i));
                this.nodeLayouters.a(member, layouter);
                this.nodeInsets.a(member, insets);
            }

            this.nodeInsets.a(groupNode, insets);
            this.familyFlags.a(groupNode, true);
            this.nodeIds.a(groupNode, groupIds.get(i));
        }

        // Registered under keys whose original providers b has already unregistered.
        graph.a(h.c, this.nodeIds);
        graph.a(h.e, this.familyIds);
        graph.a(h.b, this.familyFlags);
        graph.a(h.d, this.nodeInsets);
        graph.a(a.e.z.h, this.nodeLayouters);
    }

    /**
     * Adds the family node and recurses into each of its f() nodes. w is thrown when the node is
     * not typed FAMILY, which happens when an individual reaches another individual through c(),
     * and when a third parent is found, after that parent has already been collected.
     */
    private void collectFamily(a.j.C familyNode, a.j.d members) {
        if (!FAMILY.equals(familyNode.b_4().a(FAMILY_TYPE_KEY).get(familyNode))) {
            throw new w("Direct link between two individuals");
        }

        if (this.visitedFlags[familyNode.l()]) {
            return;
        }

        members.add(familyNode);
        this.visitedFlags[familyNode.l()] = true;
        int parentCount = 0;

        for(v parents = familyNode.f(); parents.e(); parents.a_4()) {
            this.collectIndividual(parents.a_5(), members);
            ++parentCount;
            if (parentCount > 2) {
                throw new w("Family node has more than two parent nodes");
            }
        }

    }

    /**
     * Adds the individual and recurses only into its c() families, so a cluster grows through
     * partners sharing families, not from a family down to its children. w is thrown when the node
     * is a family node, that is, when two family nodes are linked.
     */
    private void collectIndividual(a.j.C individual, a.j.d members) {
        if (FAMILY.equals(individual.b_4().a(FAMILY_TYPE_KEY).get(individual))) {
            throw new w("Direct link between two family nodes");
        }

        if (this.visitedFlags[individual.l()]) {
            return;
        }

        members.add(individual);
        this.visitedFlags[individual.l()] = true;

        for(v families = individual.c(); families.e(); families.a_4()) {
            this.collectFamily(families.a_5(), members);
        }

    }

    /**
     * Looks for a family in the list whose c() child is also in the list. If one exists, the child
     * and all its c() families move to splitOff, together with what addDescendants draws in for
     * partners that isConnectedThrough accepts; families for which it returns false are recorded
     * as detached. Both lists are split again recursively and splitOff is appended to groups; each
     * call removes at least the child, so the recursion ends.
     */
    private void splitGroup(a.j.d group, ArrayList groups) {
        int familyIndex;
        int childIndex = -1;

        // Find the first family node whose child belongs to the same group.
        findLink:
        for(familyIndex = 0; familyIndex < group.size(); ++familyIndex) {
            a.j.C node = (a.j.C)group.get(familyIndex);
            if (FAMILY.equals(node.b_4().a(FAMILY_TYPE_KEY).get(node))) {
                for(v children = node.c(); children.e(); children.a_4()) {
                    childIndex = group.indexOf(children.a_5());
                    if (childIndex > -1) {
                        break findLink;
                    }
                }
            }
        }

        if (childIndex == -1) {
            return;
        }

        a.j.d splitOff = new a.j.d();
        a.j.C family = (a.j.C)group.get(familyIndex);
        a.j.C child = (a.j.C)group.get(childIndex);
        a.j.d detached = new a.j.d();
        group.remove(child);
        splitOff.add(child);

        for(v childFamilies = child.c(); childFamilies.e(); childFamilies.a_4()) {
            a.j.C childFamily = childFamilies.a_5();
            group.remove(childFamily);
            splitOff.add(childFamily);

            for(v partners = childFamily.f(); partners.e(); partners.a_4()) {
                a.j.C partner = partners.a_5();
                if (partner != child) {
                    if (this.isConnectedThrough(childFamily, partner, family, child)) {
                        this.addDescendants(childFamily, group, splitOff);
                    } else {
                        detached.add(childFamily);
                    }
                }
            }
        }

        // Edges of each detached family whose source is not the moved child get zero offsets and
        // aO value 0 in both port maps.
        for(v cursor = detached.d_3(); cursor.e(); cursor.a_4()) {
            a.j.C detachedFamily = cursor.a_5();

            for(l edges = detachedFamily.a_4(); edges.e(); edges.a_4()) {
                if (edges.a().c() != child) {
                    au owner = (au)child.b_4();
                    owner.b(edges.a(), new n(0.0D, 0.0D));
                    owner.d(edges.a(), new n(0.0D, 0.0D));
                    this.bottomPorts.a(edges.a(), aO.a((byte)0, true));
                    this.topPorts.a(edges.a(), aO.a((byte)0, true));
                }
            }
        }

        this.splitGroup(group, groups);
        this.splitGroup(splitOff, groups);
        groups.add(splitOff);
    }

    /**
     * Starts isPathBetween with a fresh visited set for each query.
     */
    private boolean isConnectedThrough(a.j.C family, a.j.C parent, a.j.C stopFamily, a.j.C target) {
        return this.isPathBetween(family, parent, stopFamily, target, new HashSet());
    }

    /**
     * Depth-first search from parent through its other c() families and their other f() parents:
     * it returns true on reaching target, false on meeting stopFamily or when any deeper call
     * returns false, and true when a branch runs out or a family and parent pair repeats, which
     * also ends cycles.
     */
    private boolean isPathBetween(a.j.C family, a.j.C parent, a.j.C stopFamily, a.j.C target, Set visited) {
        if (!visited.add(new NodePair(family, parent))) {
            return true;
        }

        for(v families = parent.c(); families.e(); families.a_4()) {
            a.j.C otherFamily = families.a_5();
            if (otherFamily != family) {
                if (otherFamily == stopFamily) {
                    return false;
                }

                for(v parents = otherFamily.f(); parents.e(); parents.a_4()) {
                    a.j.C otherParent = parents.a_5();
                    if (otherParent != parent) {
                        if (otherParent == target) {
                            return true;
                        }

                        if (!this.isPathBetween(otherFamily, otherParent, stopFamily, target, visited)) {
                            return false;
                        }
                    }
                }
            }
        }

        return true;
    }

    /**
     * Moves each f() node of family still in source to target, together with each of that node's
     * c() families still in source, recursing through those families; nodes already moved are
     * skipped, so cycles end.
     */
    private void addDescendants(a.j.C family, a.j.d source, a.j.d target) {
        for(v parents = family.f(); parents.e(); parents.a_4()) {
            a.j.C parent = parents.a_5();
            if (source.indexOf(parent) >= 0) {
                source.remove(parent);
                target.add(parent);

                for(v families = parent.c(); families.e(); families.a_4()) {
                    a.j.C otherFamily = families.a_5();
                    if (source.indexOf(otherFamily) > -1) {
                        source.remove(otherFamily);
                        target.add(otherFamily);
                        this.addDescendants(otherFamily, source, target);
                    }
                }
            }
        }

    }

    /**
     * Each per-run map is unregistered, disposed with graph.a and nulled, so a second call skips
     * it; group nodes in familyNodes are deleted by index up to familyGroups.size(), and
     * familyLayouter gets a() before being dropped.
     */
    private void clearFamilyData(au graph) {
        if (this.sourceGroupIds != null) {
            graph.a_7(o.d);
            graph.a(this.sourceGroupIds);
            this.sourceGroupIds = null;
        }

        if (this.targetGroupIds != null) {
            graph.a_7(o.a_3);
            graph.a(this.targetGroupIds);
            this.targetGroupIds = null;
        }

        if (this.bottomPorts != null) {
            graph.a_7(o.c);
            graph.a(this.bottomPorts);
            this.bottomPorts = null;
        }

        if (this.topPorts != null) {
            graph.a_7(o.b);
            graph.a(this.topPorts);
            this.topPorts = null;
        }

        if (this.nodeInsets != null) {
            graph.a_7(h.d);
            graph.a(this.nodeInsets);
            this.nodeInsets = null;
        }

        if (this.nodeLayouters != null) {
            graph.a_7(a.e.z.h);
            graph.a(this.nodeLayouters);
            this.nodeLayouters = null;
        }

        if (this.nodeIds != null) {
            graph.a_7(h.c);
            graph.a(this.nodeIds);
            this.nodeIds = null;
        }

        if (this.familyIds != null) {
            graph.a_7(h.e);
            graph.a(this.familyIds);
            this.familyIds = null;
        }

        if (this.familyFlags != null) {
            graph.a_7(h.b);
            graph.a(this.familyFlags);
            this.familyFlags = null;
        }

        if (this.familyGroups != null) {
            for(int i = 0; i < this.familyGroups.size(); ++i) {
                graph.f((a.j.C)this.familyNodes.get(i));
            }
        }

        if (this.familyLayouter != null) {
            this.familyLayouter.a();
            this.familyLayouter = null;
        }

    }

    /**
     * Runs the wrapped core and, when the family layout is active, stores i_4 of the edges reached
     * through a_4() of every node. The centers map lives as long as this object and is overwritten
     * on each run; getCenter returns null for an edge never stored.
     */
    class NodeCenterLayouter extends a.e.r {
        private y centers = a.b.f.c();

        NodeCenterLayouter(aB core) {
            super(core);
        }

        public boolean canLayout(au graph) {
            return true;
        }

        public n getCenter(B edge) {
            return (n)this.centers.get(edge);
        }

        public void doLayout(au graph) {
            this.a().doLayout(graph);
            if (FamilyTreeLayouter.this.isFamilyLayoutActive()) {
                for(v nodes = graph.a_6(); nodes.e(); nodes.a_4()) {
                    for(l edges = nodes.a_5().a_4(); edges.e(); edges.a_4()) {
                        B edge = edges.a();
                        this.centers.a(edge, graph.i_4(edge));
                    }
                }
            }

        }
    }

    /**
     * Wraps the group layouter and, when the family layout is active, runs it twice: a first pass
     * with top ports cleared on simple families, after which crossed simple families are mirrored
     * and their ports restored, and a compact second pass with e((byte)0) on the core that keeps
     * the first pass's x order by sorting members on position. Both settings are reset afterwards
     * and P.ai is unregistered.
     */
    class FamilyEdgeLayouter extends a.e.r {
        private FamilyPlacementLayouter placement;
        private NodeCenterLayouter edgeCenters;

        FamilyEdgeLayouter(aB core, FamilyPlacementLayouter placement, NodeCenterLayouter edgeCenters) {
            super(core);
            this.placement = placement;
            this.edgeCenters = edgeCenters;
        }

        public boolean canLayout(au graph) {
            return this.a().canLayout(graph);
        }

        /**
         * True when at most one family node in the group has j() above zero and the k() values of
         * the group's individuals add up to exactly 2. Example: two partners with k() of 1 each
         * and one family with j() of 1 qualify; one more such edge from either partner does not.
         */
        private boolean isSimpleFamily(a.j.d members, a.j.a_2 familyTypes) {
            int outDegrees = 0;
            int linkedFamilies = 0;

            for(v cursor = members.d_3(); cursor.e(); cursor.a_4()) {
                a.j.C node = cursor.a_5();
                if (FAMILY.equals(familyTypes.get(node))) {
                    if (node.j() > 0) {
                        ++linkedFamilies;
                    }
                } else {
                    outDegrees += node.k();
                }
            }

            return linkedFamilies <= 1 && outDegrees == 2;
        }

        /**
         * Flags each simple group in simpleFamilies and sets the topPorts value of its
         * individuals' a_4() edges to null, so the first pass runs without them; restoreTopPorts
         * puts them back.
         */
        private void markSimpleFamilies(g grouping, au graph, z simpleFamilies) {
            a.j.a_2 familyTypes = graph.a(FAMILY_TYPE_KEY);

            for(v groups = FamilyTreeLayouter.this.familyNodes.d_3(); groups.e(); groups.a_4()) {
                a.j.C groupNode = groups.a_5();
                a.j.d members = grouping.c(groupNode);
                if (this.isSimpleFamily(members, familyTypes)) {
                    simpleFamilies.a(groupNode, true);

                    for(v cursor = members.d_3(); cursor.e(); cursor.a_4()) {
                        a.j.C member = cursor.a_5();
                        if (!FAMILY.equals(familyTypes.get(member))) {
                            for(l edges = member.a_4(); edges.e(); edges.a_4()) {
                                FamilyTreeLayouter.this.topPorts.a(edges.a(), null);
                            }
                        }
                    }
                }
            }

        }

        /**
         * For each simple group, takes the first and the last individual with k() above zero and
         * compares their x order with the x order of the centres stored for their o() edges. When
         * the orders disagree, each member's x becomes bounds.c() + bounds.a_4() − (x −
         * bounds.c()); with c() 100 and a_4() 60, x 110 becomes 150.
         */
        private void mirrorSimpleFamilies(au graph, g grouping, a.j.a_2 simpleFamilies, NodeCenterLayouter centers) {
            a.j.a_2 familyTypes = graph.a(FAMILY_TYPE_KEY);

            for(v groups = FamilyTreeLayouter.this.familyNodes.d_3(); groups.e(); groups.a_4()) {
                a.j.C groupNode = groups.a_5();
                if (simpleFamilies.getBool(groupNode)) {
                    a.j.d members = grouping.c(groupNode);
                    a.j.C first = null;
                    a.j.C second = null;

                    for(v cursor = members.d_3(); cursor.e(); cursor.a_4()) {
                        a.j.C member = cursor.a_5();
                        if (!FAMILY.equals(familyTypes.get(member)) && member.k() > 0) {
                            if (first == null) {
                                first = member;
                            } else {
                                second = member;
                            }
                        }
                    }

                    if (first != null && second != null) {
                        double firstX = graph.d_3(first);
                        double secondX = graph.d_3(second);
                        double firstEdgeX = centers.getCenter(first.o()).a;
                        double secondEdgeX = centers.getCenter(second.o()).a;
                        // Mirror the group when the nodes are ordered against their edges.
                        boolean crossed = firstX > secondX && firstEdgeX < secondEdgeX || firstX < secondX && firstEdgeX > secondEdgeX;
                        if (crossed) {
                            a.i.m bounds = graph.j(groupNode);

                            for(v cursor = members.d_3(); cursor.e(); cursor.a_4()) {
                                a.j.C member = cursor.a_5();
                                graph.c(member, bounds.c() + bounds.a_4() - (graph.d_3(member) - bounds.c()), graph.k(member));
                            }
                        }
                    }
                }
            }

        }

        /**
         * Puts back, on each simple group's individuals, the target offset of minus half the
         * node's height and the aO value 1 that buildFamilyTrees set, so the second pass sees them
         * again.
         */
        private void restoreTopPorts(au graph, g grouping, a.j.a_2 simpleFamilies) {
            a.j.a_2 familyTypes = graph.a(FAMILY_TYPE_KEY);

            for(v groups = FamilyTreeLayouter.this.familyNodes.d_3(); groups.e(); groups.a_4()) {
                a.j.C groupNode = groups.a_5();
                if (simpleFamilies.getBool(groupNode)) {
                    for(v cursor = grouping.c(groupNode).d_3(); cursor.e(); cursor.a_4()) {
                        a.j.C member = cursor.a_5();
                        if (!FAMILY.equals(familyTypes.get(member))) {
                            for(l edges = member.a_4(); edges.e(); edges.a_4()) {
                                B edge = edges.a();
                                graph.d(edge, new n(0.0D, -graph.a_5(member).b() / 2.0D));
                                FamilyTreeLayouter.this.topPorts.a(edge, aO.a((byte)1, true));
                            }
                        }
                    }
                }
            }

        }

        public void doLayout(au graph) {
            if (!FamilyTreeLayouter.this.isFamilyLayoutActive()) {
                this.a().doLayout(graph);
                return;
            }

            // Built once before the first pass and released after the second, so both passes read
            // the same member lists.
            g grouping = new g(graph);
            z simpleFamilies = a.b.f.a();
            this.markSimpleFamilies(grouping, graph, simpleFamilies);
            this.a().doLayout(graph);
            this.mirrorSimpleFamilies(graph, grouping, simpleFamilies, this.edgeCenters);
            this.restoreTopPorts(graph, grouping, simpleFamilies);
            // Registered again under h.d before the compact pass; the map holds the insets
            // FamilyPlacementLayouter wrote in the first pass.
            graph.a(h.d, FamilyTreeLayouter.this.nodeInsets);
            // Unwrapped from aG once, as in isFamilyLayoutActive, whose true result means a P is
            // found here.
            P core = (P)(this.edgeCenters.a() instanceof aG ? ((aG)this.edgeCenters.a()).a() : this.edgeCenters.a());
            core.e((byte)0);
            this.placement.setCompact(true);
            this.a().doLayout(graph);
            core.e((byte)1);
            this.placement.setCompact(false);
            graph.a_7(P.ai);
            grouping.a();
        }
    }

    /**
     * Places the nodes of one group: it orders them, lays them out in one row with families
     * between individuals, moves some families to rows below, and records in the first
     * individual's insets how far those rows reach. compact switches the order source from graph
     * structure to current x positions, and subtreeSizes, filled while ordering, is the
     * comparator's primary key.
     */
    private class FamilyPlacementLayouter implements aB {
        private boolean compact = false;
        private NodeOrderComparator orderComparator;
        private z subtreeSizes = a.b.f.a();

        private FamilyPlacementLayouter() {
            this.orderComparator = new NodeOrderComparator(this.subtreeSizes, FamilyTreeLayouter.this.edgeRouting);
        }

        public boolean isCompact() {
            return this.compact;
        }

        public void setCompact(boolean compact) {
            this.compact = compact;
        }

        public boolean canLayout(au graph) {
            return true;
        }

        public void doLayout(au graph) {
            // A single node keeps its position.
            if (graph.d() == 1) {
                return;
            }

            // Two-node shortcut, taken with balanceSubtrees on and both D() and y() values in
            // childOrderKeys below 2: the individual is centred on x 0 at y 0, the family centred
            // below it, the family's a_4() edges cleared with zero end points, and the
            // individual's third inset component set to −(nodeSpacing + family height). Example:
            // height 40, spacing 10 and family height 20 put the family at y 50 with inset −30.
            if (graph.d() == 2 && FamilyTreeLayouter.this.balanceSubtrees
                    && FamilyTreeLayouter.this.childOrderKeys.getInt(graph.D()) < 2
                    && FamilyTreeLayouter.this.childOrderKeys.getInt(graph.y()) < 2) {
                a.j.C individual = null;
                a.j.C family = null;

                for(v nodes = graph.a_6(); nodes.e(); nodes.a_4()) {
                    a.j.C node = nodes.a_5();
                    if (FAMILY.equals(graph.a(FAMILY_TYPE_KEY).get(node))) {
                        family = node;
                    } else {
                        individual = node;
                    }
                }

                // Two nodes of the same type leave one of these null, and the general path runs
                // instead.
                if (individual != null && family != null) {
                    O individualLayout = graph.a_5(individual);
                    O familyLayout = graph.a_5(family);
                    individualLayout.b(-individualLayout.d() / 2.0D, 0.0D);
                    familyLayout.b(-familyLayout.d() / 2.0D, individualLayout.b() + FamilyTreeLayouter.this.nodeSpacing);

                    for(l edges = family.a_4(); edges.e(); edges.a_4()) {
                        a1 edgeLayout = graph.b_5(edges.a());
                        edgeLayout.d();
                        edgeLayout.a(new n(0.0D, 0.0D));
                        edgeLayout.b(new n(0.0D, 0.0D));
                    }

                    t insets = (t)FamilyTreeLayouter.this.nodeInsets.get(individual);
                    t newInsets = new t(insets.c, insets.f, -FamilyTreeLayouter.this.nodeSpacing - graph.a_5(family).b(), insets.e);
                    FamilyTreeLayouter.this.nodeInsets.a(individual, newInsets);
                    return;
                }
            }

            // The order is either the current x order in the compact pass or built by
            // placeFamilyNodes from the individual with the most c() families, where ties keep the
            // first one found.
            a.j.d order = new a.j.d();
            if (this.compact) {
                order.a(graph.a_6());
                order.sort(new PositionComparator(graph));
            } else {
                a.j.d unplaced = new a.j.d();
                a.j.d unplacedFamilies = new a.j.d();

                for(v nodes = graph.a_6(); nodes.e(); nodes.a_4()) {
                    a.j.C node = nodes.a_5();
                    if (!FAMILY.equals(graph.a(FAMILY_TYPE_KEY).get(node))) {
                        unplaced.add(node);
                    } else {
                        unplacedFamilies.add(node);
                    }
                }

                // Start with the individual that has the most families.
                a.j.C start = null;
                int maxFamilies = 0;

                for(int i = 0; i < unplaced.size(); ++i) {
                    a.j.C candidate = (a.j.C)unplaced.get(i);
                    if (candidate.c().f() > maxFamilies) {
                        maxFamilies = candidate.c().f();
                        start = candidate;
                    }
                }

                unplaced.remove(start);
                order.add(start);
                this.placeFamilyNodes(unplaced, unplacedFamilies, order, start);
            }

            a.j.d families = new a.j.d();
            a.j.d individuals = new a.j.d();
            ArrayList familyIndices = new ArrayList();
            // x is an int, so each step below is cut to whole units. A family sits at x +
            // max((nodeGap − w)/2, w/4) and advances x by max(1.5w, nodeGap); an individual sits
            // at x and advances by its width; every node is centred on y 0. Example: nodeGap 30
            // and family width 10 give offset 10 and advance 30.
            int x = 0;
            double maxHeight = 0.0D;
            double minHeight = Double.MAX_VALUE;

            for(int i = 0; i < order.size(); ++i) {
                a.j.C node = (a.j.C)order.get(i);
                O layout = graph.a_5(node);
                if (FAMILY.equals(graph.a(FAMILY_TYPE_KEY).get(node))) {
                    families.add(node);
                    familyIndices.add(new Integer(i));
                    layout.b(x + Math.max((FamilyTreeLayouter.this.nodeGap - layout.d()) / 2.0D, layout.d() / 4.0D), -layout.b() / 2.0D);
                    x = (int)(x + Math.max(layout.d() * 1.5D, FamilyTreeLayouter.this.nodeGap));
                } else {
                    individuals.add(node);
                    minHeight = Math.min(layout.b(), minHeight);
                    maxHeight = Math.max(layout.b(), maxHeight);
                    layout.b(x, -layout.b() / 2.0D);
                    x = (int)(x + layout.d());
                }
            }

            // Other alignments line the individuals up by one edge: RIGHT puts every bottom at
            // minHeight/2, LEFT every top at −minHeight/2. Example: minHeight 20 and height 50
            // give y −40 for RIGHT and −10 for LEFT.
            if (FamilyTreeLayouter.this.alignment != ALIGN_CENTER) {
                for(int i = 0; i < individuals.size(); ++i) {
                    O layout = graph.a_5(individuals.get(i));
                    if (FamilyTreeLayouter.this.alignment == ALIGN_RIGHT) {
                        layout.b(layout.c(), -(layout.b() - minHeight / 2.0D));
                    } else {
                        layout.b(layout.c(), -minHeight / 2.0D);
                    }
                }
            }

            // raised marks order positions of families moved to a row of their own; previous
            // starts at −2 so the first family never counts as following another.
            int[] raised = new int[order.size()];
            int previous = -2;

            for(int i = 0; i < families.size(); ++i) {
                a.j.C family = (a.j.C)families.get(i);
                boolean raise = false;
                int index = (Integer)familyIndices.get(i);
                // A family is raised when compactLevels is set, when the position just before it
                // holds a family that stayed in line, or when any parent is more than two
                // positions away. Example: in order A, F, B with parents A and B, F stays in line,
                // and a family right after it would be raised.
                if (FamilyTreeLayouter.this.compactLevels || previous == index - 1 && raised[previous] == 0) {
                    raise = true;
                } else {
                    for(v parents = family.f(); parents.e(); parents.a_4()) {
                        if (Math.abs(order.indexOf(parents.a_5()) - index) > 2) {
                            raise = true;
                            break;
                        }
                    }
                }

                if (raise) {
                    raised[index] = 1;
                } else {
                    // The family stays on the level of its parents.
                    n origin = new n(0.0D, 0.0D);

                    // An in-line family keeps its row position: its a_4() edges are cleared with
                    // end points at (0,0), except that other alignments set one end through
                    // graph.c to the source's horizontal centre. It is dropped from families so
                    // the row and port loops below skip it.
                    for(l edges = family.a_4(); edges.e(); edges.a_4()) {
                        B edge = edges.a();
                        a1 edgeLayout = graph.b_5(edge);
                        edgeLayout.d();
                        if (FamilyTreeLayouter.this.alignment == ALIGN_CENTER) {
                            edgeLayout.a(origin);
                        } else {
                            O sourceLayout = graph.a_5(edge.c());
                            graph.c(edge, new n(sourceLayout.c() + sourceLayout.d() / 2.0D, 0.0D));
                        }

                        edgeLayout.b(origin);
                    }

                    families.remove(i);
                    familyIndices.remove(i);
                    --i;
                }

                previous = index;
            }

            // baseline is the lowest bottom among the individuals for the alignment: maxHeight/2
            // when centred, minHeight/2 for RIGHT and maxHeight − minHeight/2 for LEFT.
            double baseline = maxHeight / 2.0D;
            if (FamilyTreeLayouter.this.alignment == ALIGN_RIGHT) {
                baseline = minHeight / 2.0D;
            } else if (FamilyTreeLayouter.this.alignment == ALIGN_LEFT) {
                baseline = maxHeight - minHeight / 2.0D;
            }

            double bottom = baseline;

            // levels is the largest count of raised positions between the family and any parent,
            // its own position included, so it is at least 1; y = baseline + spacing + (height +
            // spacing)(levels − 1). With baseline 25, spacing 10, height 10 and levels 2 that is
            // 55, and bottom keeps the lowest row end.
            for(int i = 0; i < families.size(); ++i) {
                a.j.C family = (a.j.C)families.get(i);
                int index = (Integer)familyIndices.get(i);
                int levels = 0;

                for(v parents = family.f(); parents.e(); parents.a_4()) {
                    int parentIndex = order.indexOf(parents.a_5());
                    int min = Math.min(index, parentIndex);
                    int max = Math.max(index, parentIndex);
                    int count = 0;

                    for(int j = min; j <= max; ++j) {
                        count += raised[j];
                    }

                    levels = Math.max(count, levels);
                }

                O layout = graph.a_5(family);
                double familyY = baseline + FamilyTreeLayouter.this.nodeSpacing + (layout.b() + FamilyTreeLayouter.this.nodeSpacing) * (levels - 1);
                layout.b(layout.c(), familyY);
                bottom = Math.max(bottom, familyY + layout.b());
            }

            // For each individual, m() edges into raised families get ports spread over its width.
            for(int i = 0; i < individuals.size(); ++i) {
                a.j.C individual = (a.j.C)individuals.get(i);
                int index = order.indexOf(individual);
                int count = 0;
                a.j.c raisedEdges = new a.j.c();

                for(l edges = individual.m(); edges.e(); edges.a_4()) {
                    B edge = edges.a();
                    if (raised[order.indexOf(edge.h())] > 0) {
                        raisedEdges.add(edge);
                        ++count;
                    }
                }

                if (count > 0) {
                    // Spread the ports of edges to raised families over the node width.
                    double step = graph.a_5(individual).d() / (count + 1);
                    // Targets to the right get their offset lowered by twice the order size, so
                    // they rank after all targets to the left; within each pair the lower offset
                    // moves one step right. Example: offsets −1, −3 and +2 in an order of 10 (+2
                    // becoming −18) with width 80 and step 20 give ports at 20, 40 and 60.
                    int[] offsets = new int[raisedEdges.size()];
                    double[] positions = new double[raisedEdges.size()];

                    for(int j = 0; j < raisedEdges.size(); ++j) {
                        offsets[j] = order.indexOf(((B)raisedEdges.get(j)).h()) - index;
                        if (offsets[j] > 0) {
                            offsets[j] -= order.size() * 2;
                        }

                        positions[j] = step;

                        for(int k = 0; k < j; ++k) {
                            if (offsets[j] > offsets[k]) {
                                positions[k] += step;
                            } else {
                                positions[j] += step;
                            }
                        }
                    }

                    // Each such edge is cleared, gets b at (0,0) and a at x offset − width/2, then
                    // the two-argument a with the individual's c() plus the offset and the
                    // family's centre y.
                    for(int j = 0; j < raisedEdges.size(); ++j) {
                        B edge = (B)raisedEdges.get(j);
                        a1 edgeLayout = graph.b_5(edge);
                        edgeLayout.d();
                        edgeLayout.b(new n(0.0D, 0.0D));
                        double offset = positions[j];
                        O targetLayout = graph.a_5(edge.h());
                        double targetY = targetLayout.a() + targetLayout.b() / 2.0D;
                        O sourceLayout = graph.a_5(individual);
                        edgeLayout.a(new n(offset - sourceLayout.d() / 2.0D, 0.0D));
                        edgeLayout.a(sourceLayout.c() + offset, targetY);
                    }
                }
            }

            // The first individual's insets record the drop below the row: bottom − baseline goes
            // to the first component when centred, baseline − bottom to the third for RIGHT, and
            // LEFT keeps both.
            t insets = (t)FamilyTreeLayouter.this.nodeInsets.get(individuals.get(0));
            double leadingInset = insets.c;
            double trailingInset = insets.d;
            if (insets != null && FamilyTreeLayouter.this.alignment == ALIGN_CENTER) {
                leadingInset = bottom - baseline;
            } else if (insets != null && FamilyTreeLayouter.this.alignment == ALIGN_RIGHT) {
                trailingInset = baseline - bottom;
            }

            FamilyTreeLayouter.this.nodeInsets.a(individuals.get(0), new t(leadingInset, insets.f, trailingInset, insets.e));
        }

        /**
         * Puts the individual's still unclaimed families into order around it, then inserts each
         * unplaced partner beside the shared family and recurses from those partners only after
         * all of this individual's families are placed. Removing nodes from families and unplaced
         * as they are placed keeps any node from being inserted twice.
         */
        private void placeFamilyNodes(a.j.d unplaced, a.j.d families, a.j.d order, a.j.C individual) {
            a.j.d ownFamilies = new a.j.d();

            for(v cursor = individual.c(); cursor.e(); cursor.a_4()) {
                a.j.C family = cursor.a_5();
                if (families.remove(family)) {
                    // subtreeSizes gets the count of families reachable through the other
                    // partners, the first sort key.
                    int size = this.countReachable(family, individual, new a.j.d(individual));
                    this.subtreeSizes.a(family, size);
                    ownFamilies.add(family);
                }
            }

            ownFamilies.sort(this.orderComparator);
            a.j.a_2 familyTypes = individual.b_4().a(FAMILY_TYPE_KEY);
            boolean isLast = false;
            // isLast sends the single family right of an individual that ends the order.
            if (ownFamilies.size() == 1 && order.indexOf(individual) == order.size() - 1) {
                isLast = true;
            }

            // BOTTOM and RIGHT put each family at the end or the start of order, depending on
            // whether the individual's MALE status equals maleFirst (1 for RIGHT, 0 for BOTTOM).
            if (FamilyTreeLayouter.this.orientation == ORIENTATION_BOTTOM || FamilyTreeLayouter.this.orientation == ORIENTATION_RIGHT) {
                for(int i = 0; i < ownFamilies.size(); ++i) {
                    int maleFirst = FamilyTreeLayouter.this.orientation == ORIENTATION_RIGHT ? 1 : 0;
                    if (maleFirst == (MALE.equals(familyTypes.get(individual)) ? 1 : 0)) {
                        order.add(ownFamilies.get(i));
                    } else {
                        order.add(0, ownFamilies.get(i));
                    }
                }
            } else if (FamilyTreeLayouter.this.orientation != ORIENTATION_DEFAULT && order.size() == 1 && ownFamilies.size() == 1) {
                // TOP and LEFT decide the side only for the first individual with one family, with
                // maleFirst 1 for LEFT.
                int maleFirst = FamilyTreeLayouter.this.orientation == ORIENTATION_LEFT ? 1 : 0;
                if (maleFirst == (MALE.equals(familyTypes.get(individual)) ? 1 : 0)) {
                    order.add(ownFamilies.get(0));
                } else {
                    order.add(0, ownFamilies.get(0));
                }
            } else {
                // Alternate the families around the individual.
                int individualIndex = order.indexOf(individual);
                // Even-indexed families go left of the individual at its original index, odd ones
                // right of it. Example: order [P] with F1, F2, F3 becomes F3, F1, P, F2, while a
                // lone family of a last individual goes right through isLast.
                int insertIndex = order.indexOf(individual) + 1;

                for(int i = 0; i < ownFamilies.size(); ++i) {
                    if (i % 2 != 0 || isLast) {
                        order.add(insertIndex, ownFamilies.get(i));
                    } else {
                        order.add(individualIndex, ownFamilies.get(i));
                    }

                    ++insertIndex;
                }
            }

            a.j.d partners = new a.j.d();

            for(int i = 0; i < ownFamilies.size(); ++i) {
                a.j.C family = (a.j.C)ownFamilies.get(i);
                boolean hasOtherParent = false;
                a.j.C parent = null;

                // parent ends as the first f() node other than individual, or as the last one seen
                // when there is none.
                for(v parents = family.f(); parents.e(); parents.a_4()) {
                    parent = parents.a_5();
                    if (parent != individual) {
                        hasOtherParent = true;
                        break;
                    }
                }

                // An unplaced partner goes on the far side of the family, before it when the
                // individual is to its right and after it otherwise, so P, F becomes P, F, Q. A
                // family whose other parent is already placed moves to the position of its
                // rightmost parent, just before that parent.
                if (unplaced.remove(parent)) {
                    partners.add(parent);
                    int familyIndex = order.indexOf(family);
                    if (order.indexOf(individual) > familyIndex) {
                        order.add(order.indexOf(family), parent);
                    } else {
                        order.add(order.indexOf(family) + 1, parent);
                    }
                } else if (hasOtherParent) {
                    int maxIndex = 0;
                    order.remove(family);

                    for(v parents = family.f(); parents.e(); parents.a_4()) {
                        maxIndex = Math.max(order.indexOf(parents.a_5()), maxIndex);
                    }

                    order.add(maxIndex, family);
                }
            }

            for(int i = 0; i < partners.size(); ++i) {
                this.placeFamilyNodes(unplaced, families, order, (a.j.C)partners.get(i));
            }

        }

        /**
         * Counts family plus every family reachable through parents other than from, visiting each
         * parent once through visited. Example: F with parents P and Q, where Q also parents G,
         * counted from P gives 2.
         */
        private int countReachable(a.j.C family, a.j.C from, a.j.d visited) {
            int count = 1;

            for(v parents = family.f(); parents.e(); parents.a_4()) {
                a.j.C parent = parents.a_5();
                if (parent != from && visited.indexOf(parent) == -1) {
                    visited.add(parent);

                    for(v otherFamilies = parent.c(); otherFamilies.e(); otherFamilies.a_4()) {
                        a.j.C otherFamily = otherFamilies.a_5();
                        if (otherFamily != family) {
                            count += this.countReachable(otherFamily, parent, visited);
                        }
                    }
                }
            }

            return count;
        }

        /**
         * Orders nodes by S.a of their d_3 values; the compact pass uses it to keep the previous
         * pass's order.
         */
        class PositionComparator implements Comparator {
            private au graph;

            PositionComparator(au graph) {
                this.graph = graph;
            }

            public int compare(Object first, Object second) {
                return S.a(this.graph.d_3((a.j.C)first), this.graph.d_3((a.j.C)second));
            }
        }

        /**
         * Orders by S.a of the primary int values and, on a tie, of the secondary ones; placement
         * passes subtreeSizes as primary and edgeRouting as secondary.
         */
        class NodeOrderComparator implements Comparator {
            private a.j.a_2 primary;
            private a.j.a_2 secondary;

            NodeOrderComparator(a.j.a_2 primary, a.j.a_2 secondary) {
                this.primary = primary;
                this.secondary = secondary;
            }

            public int compare(Object first, Object second) {
                int result = S.a(this.primary.getInt(first), this.primary.getInt(second));
                if (result != 0) {
                    return result;
                }

                return S.a(this.secondary.getInt(first), this.secondary.getInt(second));
            }
        }
    }

    /**
     * Key of isPathBetween's visited set: equality is identity of both nodes in order, so (F, P)
     * and (P, F) differ, and hashCode is 31 × the first node's hash plus the second's, consistent
     * with equals.
     */
    private static final class NodePair {
        private final a.j.C first;
        private final a.j.C second;

        NodePair(a.j.C first, a.j.C second) {
            this.first = first;
            this.second = second;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }

            if (other == null) {
                return false;
            }

            if (this.getClass() != other.getClass()) {
                return false;
            }

            NodePair pair = (NodePair)other;
            if (this.second != pair.second) {
                return false;
            }

            return this.first == pair.first;
        }

        public int hashCode() {
            return 31 * this.first.hashCode() + this.second.hashCode();
        }
    }
}
