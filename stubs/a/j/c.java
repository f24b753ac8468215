// Stand-in for the outside layout library's edge list (a.j.c).
package a.j;

import java.util.ArrayList;

public class c extends ArrayList {
}
