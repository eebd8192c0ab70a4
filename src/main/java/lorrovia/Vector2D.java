package lorrovia;

/**
 * A vector in the plane; the static operations return new vectors and take points too.
 */
public class Vector2D extends Vertex2D {
	public Vector2D() {
		super(0, 0);
	}
	
	public Vector2D(double x, double y) {
		super(x, y);
	}
	
	public Vector2D(Vertex2D v) {
		super(v.x, v.y);
	}
	
	// to - from
	public Vector2D(Vertex2D from, Vertex2D to) {
		super(to.x - from.x, to.y - from.y);
	}
	
	// 自分自身に足す
	public void add(Vertex2D v) {
		x += v.x;
		y += v.y;
	}
	
	public double length() {
		return Math.hypot(x, y);
	}
	
	public static Vector2D add(Vertex2D a, Vertex2D b) {
		return new Vector2D(a.x + b.x, a.y + b.y);
	}
	
	public static Vector2D add(Vertex2D a, Vertex2D b, Vertex2D c) {
		return new Vector2D(a.x + b.x + c.x, a.y + b.y + c.y);
	}
	
	public static Vector2D multiply(Vertex2D v, double s) {
		return new Vector2D(v.x * s, v.y * s);
	}
	
	public static Vector2D normalize(Vector2D v) {
		return multiply(v, 1.0 / v.length());
	}
	
	// counter-clockwise, in degrees
	public static Vector2D rotate(Vertex2D v, double degrees) {
		double c = Math.cos(Math.toRadians(degrees));
		double s = Math.sin(Math.toRadians(degrees));
		return new Vector2D(c * v.x - s * v.y, s * v.x + c * v.y);
	}
	
	// counter-clockwise: (4,0) gives (0,4)
	public static Vector2D rotate90(Vertex2D v) {
		return new Vector2D(-v.y, v.x);
	}
	
	public static double dot_product(Vertex2D a, Vertex2D b) {
		return a.x * b.x + a.y * b.y;
	}
	
	/**
	 * The counter-clockwise angle in [0, 360) that turns a onto the direction of b.
	 */
	public static double get_angle_360(Vertex2D a, Vertex2D b) {
		double angle = Math.toDegrees(Math.atan2(a.x * b.y - a.y * b.x, dot_product(a, b)));
		return angle < 0 ? angle + 360 : angle;
	}
}
