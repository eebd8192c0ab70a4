package lorrovia;

/**
 * Mesh edge from start to end; left_face lies to the left of start → end. A side with no face is
 * null.
 */
public class Edge {
	public Vertex start;
	public Vertex end;
	public Face left_face;
	public Face right_face;
	public int index;
	public boolean disposed;
	
	Edge() {}
	
	/**
	 * Adds itself to both vertices' edges.
	 */
	public Edge(Vertex start, Vertex end) {
		this.start = start;
		this.end = end;
		start.edges.add(this);
		end.edges.add(this);
	}
	
	/**
	 * Copies the fields without adding the copy to the vertices; Mesh.get_duplicated rewires it.
	 */
	public Edge get_duplicated() {
		Edge edge = new Edge();
		edge.start = start;
		edge.end = end;
		edge.left_face = left_face;
		edge.right_face = right_face;
		edge.index = index;
		edge.disposed = disposed;
		return edge;
	}
	
	public Vertex get_opposite_vertex(Vertex v) {
		return v == start ? end : start;
	}
	
	// 共通の頂点 (なければ null)
	public Vertex get_common_vertex(Edge edge) {
		if (start == edge.start || start == edge.end) {
			return start;
		}
		if (end == edge.start || end == edge.end) {
			return end;
		}
		return null;
	}
	
	public void remove_face(Face face) {
		if (left_face == face) {
			left_face = null;
		}
		if (right_face == face) {
			right_face = null;
		}
	}
	
	public double length() {
		return Vertex2D.distance(start, end);
	}
}
