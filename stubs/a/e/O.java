// Stand-in for the outside layout library's node layout (a.e.O): a box in absolute coordinates.
package a.e;

public class O {
    private double x;
    private double y;
    private double width = 30;
    private double height = 30;

    /** Moves the top left corner. */
    public void b(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public void setSize(double width, double height) {
        this.width = width;
        this.height = height;
    }

    public double c() {
        return x;
    }

    public double a() {
        return y;
    }

    public double d() {
        return width;
    }

    public double b() {
        return height;
    }
}
