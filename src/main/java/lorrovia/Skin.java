package lorrovia;

/**
 * Refines a mesh to triangles of about mesh.unit_length.
 */
public class Skin {
	/**
	 * Splits every face larger than an equilateral triangle of side unit_length and flips every
	 * edge that fails the empty-circle test, until none is left; indices are current afterwards.
	 */
	public static void refine(Mesh mesh) {
		double max_area = Math.sqrt(3) / 4 * mesh.unit_length * mesh.unit_length;
		boolean changed = true;
		
		while (changed) {
			changed = false;
			// 大きすぎる三角形を分割
			for (int i = 0; i < mesh.faces.size(); i++) {
				Face face = mesh.faces(i);
				if (area(face) > max_area) {
					mesh.insert_vertex(face);
					changed = true;
				}
			}
			// Delaunayでない辺を入れ替え
			for (int i = 0; i < mesh.edges.size(); i++) {
				Edge edge = mesh.edges(i);
				if (edge.left_face != null && edge.right_face != null && !is_delaunay(edge)) {
					mesh.swap_edge(edge);
					changed = true;
				}
			}
		}
		
		mesh.set_parameters();
	}
	
	static double area(Face face) {
		return Math.abs(Face.cross(face.get_vertex(0), face.get_vertex(1), face.get_vertex(2))) / 2;
	}
	
	/**
	 * False when the right face's opposite corner lies strictly inside the left face's
	 * circumcircle; a small tolerance lets cocircular corners pass.
	 */
	static boolean is_delaunay(Edge edge) {
		Vertex a = edge.left_face.get_vertex(0);
		Vertex b = edge.left_face.get_vertex(1);
		Vertex c = edge.left_face.get_vertex(2);
		Vertex d = edge.right_face.get_opposite_vertex(edge);
		
		// 外接円の中心 (aからの相対位置)
		double bx = b.x - a.x, by = b.y - a.y;
		double cx = c.x - a.x, cy = c.y - a.y;
		double det = 2 * (bx * cy - by * cx);
		double ux = (cy * (bx * bx + by * by) - by * (cx * cx + cy * cy)) / det;
		double uy = (bx * (cx * cx + cy * cy) - cx * (bx * bx + by * by)) / det;
		double r = Math.hypot(ux, uy);
		
		return Math.hypot(d.x - a.x - ux, d.y - a.y - uy) >= r * (1 - 1e-9);
	}
}
