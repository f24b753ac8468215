// Stand-in for the outside layout library's edge map (a.j.y).
package a.j;

public class y extends z {
}
