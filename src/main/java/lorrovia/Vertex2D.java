package lorrovia;

/**
 * A point in the plane; Vertex and Vector2D share its x, y.
 */
public class Vertex2D {
	public double x;
	public double y;
	
	public Vertex2D(double x, double y) {
		this.x = x;
		this.y = y;
	}
	
	// {x, y}
	public Vertex2D(double[] v) {
		this(v[0], v[1]);
	}
	
	public static double distance(Vertex2D a, Vertex2D b) {
		return Math.hypot(a.x - b.x, a.y - b.y);
	}
}
