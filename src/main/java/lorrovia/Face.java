package lorrovia;

/**
 * Mesh triangle given by its three sides in order around it; corner i is where edges[(i + 2) % 3]
 * meets edges[i].
 */
public class Face {
	public Edge[] edges = new Edge[3];
	public int index;
	public boolean disposed;
	public double weight = 1.0;
	
	Face() {}
	
	/**
	 * Registers itself on each side by geometry: as left_face where its third corner lies to the
	 * left of start → end, else as right_face.
	 */
	public Face(Edge e0, Edge e1, Edge e2) {
		edges[0] = e0;
		edges[1] = e1;
		edges[2] = e2;
		for (int i = 0; i < 3; i++) {
			Edge edge = edges[i];
			if (cross(edge.start, edge.end, get_opposite_vertex(edge)) > 0) {
				edge.left_face = this;
			} else {
				edge.right_face = this;
			}
		}
	}
	
	/**
	 * The copy has a new, empty edges array; Mesh.get_duplicated fills it.
	 */
	public Face get_duplicated() {
		Face face = new Face();
		face.index = index;
		face.weight = weight;
		face.disposed = disposed;
		return face;
	}
	
	// (b - a) x (p - a): positive when p lies to the left of a → b
	static double cross(Vertex2D a, Vertex2D b, Vertex2D p) {
		return (b.x - a.x) * (p.y - a.y) - (b.y - a.y) * (p.x - a.x);
	}
	
	public Vertex get_vertex(int i) {
		return edges[(i + 2) % 3].get_common_vertex(edges[i]);
	}
	
	public int get_vertex_index(Vertex v) {
		for (int i = 0; i < 3; i++) {
			if (get_vertex(i) == v) {
				return i;
			}
		}
		return -1;
	}
	
	// 重心
	public Vector2D get_center() {
		return Vector2D.multiply(Vector2D.add(get_vertex(0), get_vertex(1), get_vertex(2)), 1.0 / 3.0);
	}
	
	/**
	 * Inside or on the triangle, whichever its winding.
	 */
	public boolean contains(Vertex2D p) {
		double c0 = cross(get_vertex(0), get_vertex(1), p);
		double c1 = cross(get_vertex(1), get_vertex(2), p);
		double c2 = cross(get_vertex(2), get_vertex(0), p);
		return (c0 >= 0 && c1 >= 0 && c2 >= 0) || (c0 <= 0 && c1 <= 0 && c2 <= 0);
	}
	
	public Vertex get_opposite_vertex(Edge edge) {
		for (int i = 0; i < 3; i++) {
			if (edges[i] == edge) {
				return get_vertex((i + 2) % 3);
			}
		}
		return null;
	}
	
	public Edge get_opposite_edge(Vertex v) {
		for (int i = 0; i < 3; i++) {
			if (edges[i].start != v && edges[i].end != v) {
				return edges[i];
			}
		}
		return null;
	}
}
