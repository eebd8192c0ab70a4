package lorrovia;

import java.util.ArrayList;

/**
 * Mesh vertex; edges lists the edges that meet it.
 */
public class Vertex extends Vertex2D {
	public int index;
	public boolean fixed;
	public ArrayList edges = new ArrayList();
	
	public Vertex(double x, double y) {
		super(x, y);
	}
	
	public Vertex(Vertex2D p) {
		super(p.x, p.y);
	}
	
	/**
	 * The copy has an empty edges list; Mesh.get_duplicated fills it.
	 */
	public Vertex get_duplicated() {
		Vertex v = new Vertex(x, y);
		v.index = index;
		v.fixed = fixed;
		return v;
	}
	
	// vとの間の辺 (なければ null)
	public Edge get_common_edge(Vertex v) {
		for (int i = 0; i < edges.size(); i++) {
			Edge edge = (Edge)edges.get(i);
			if (edge.get_opposite_vertex(this) == v) {
				return edge;
			}
		}
		return null;
	}
	
	public void remove_edge(Edge edge) {
		edges.remove(edge);
	}
	
	public void warp(Vertex2D target) {
		x = target.x;
		y = target.y;
	}
	
	// 周りのface (重複なし)
	public ArrayList get_faces() {
		ArrayList faces = new ArrayList();
		for (int i = 0; i < edges.size(); i++) {
			Edge edge = (Edge)edges.get(i);
			if (edge.left_face != null && !faces.contains(edge.left_face)) {
				faces.add(edge.left_face);
			}
			if (edge.right_face != null && !faces.contains(edge.right_face)) {
				faces.add(edge.right_face);
			}
		}
		return faces;
	}
}
