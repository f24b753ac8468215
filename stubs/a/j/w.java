// Stand-in for the outside layout library's exception for a malformed graph (a.j.w).
package a.j;

public class w extends RuntimeException {
    public w(String message) {
        super(message);
    }
}
