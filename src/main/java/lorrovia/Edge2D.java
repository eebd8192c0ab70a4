package lorrovia;

/**
 * A segment between two points.
 */
public class Edge2D {
	Vertex2D start;
	Vertex2D end;
	
	public Edge2D(Vertex2D start, Vertex2D end) {
		this.start = start;
		this.end = end;
	}
	
	/**
	 * Distance from p to the segment: to the nearer end where the foot of the perpendicular falls
	 * outside it.
	 */
	public double distance(Vertex2D p) {
		Vector2D vec = new Vector2D(start, end);
		double t = Vector2D.dot_product(vec, new Vector2D(start, p)) / Vector2D.dot_product(vec, vec);
		t = Math.max(0, Math.min(1, t));
		return Vertex2D.distance(p, Vector2D.add(start, Vector2D.multiply(vec, t)));
	}
}
