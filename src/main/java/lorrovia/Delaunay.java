package lorrovia;

import java.util.ArrayList;

/**
 * Triangulates the inside of a stroke (a simple polygon, in either winding) by ear clipping; the
 * flips that make it Delaunay are Skin.refine's.
 */
public class Delaunay {
	/**
	 * Returns { edges, faces }: edges are int[] {i, j} stroke index pairs, each side once; faces are
	 * int[] {a, b, c} indices into edges.
	 */
	public static ArrayList[] triangulate(ArrayList stroke) {
		ArrayList edges = new ArrayList();
		ArrayList faces = new ArrayList();
		
		// 向き (反時計回りなら正)
		ArrayList rest = new ArrayList();
		double area = 0;
		for (int i = 0; i < stroke.size(); i++) {
			Vertex2D p = (Vertex2D)stroke.get(i);
			Vertex2D q = (Vertex2D)stroke.get((i + 1) % stroke.size());
			area += p.x * q.y - q.x * p.y;
			rest.add(Integer.valueOf(i));
		}
		double sign = area > 0 ? 1 : -1;
		
		// 耳を一つずつ切り取る
		while (rest.size() > 2) {
			int n = rest.size();
			int ear = -1;
			for (int i = 0; i < n && ear < 0; i++) {
				if (is_ear(stroke, rest, (i + n - 1) % n, i, (i + 1) % n, sign)) {
					ear = i;
				}
			}
			if (ear < 0) {
				break;
			}
			int a = ((Integer)rest.get((ear + n - 1) % n)).intValue();
			int b = ((Integer)rest.get(ear)).intValue();
			int c = ((Integer)rest.get((ear + 1) % n)).intValue();
			faces.add(new int[] { get_edge(edges, a, b), get_edge(edges, b, c), get_edge(edges, c, a) });
			rest.remove(ear);
		}
		
		return new ArrayList[] { edges, faces };
	}
	
	// corners at positions a, b, c of rest: convex at b, and no other point inside or on it
	static boolean is_ear(ArrayList stroke, ArrayList rest, int a, int b, int c, double sign) {
		Vertex2D pa = (Vertex2D)stroke.get(((Integer)rest.get(a)).intValue());
		Vertex2D pb = (Vertex2D)stroke.get(((Integer)rest.get(b)).intValue());
		Vertex2D pc = (Vertex2D)stroke.get(((Integer)rest.get(c)).intValue());
		if (Face.cross(pa, pb, pc) * sign <= 0) {
			return false;
		}
		for (int i = 0; i < rest.size(); i++) {
			if (i == a || i == b || i == c) {
				continue;
			}
			Vertex2D p = (Vertex2D)stroke.get(((Integer)rest.get(i)).intValue());
			if (Face.cross(pa, pb, p) * sign >= 0
				&& Face.cross(pb, pc, p) * sign >= 0
				&& Face.cross(pc, pa, p) * sign >= 0) {
				return false;
			}
		}
		return true;
	}
	
	// index of the edge {i, j}, added when not there yet
	static int get_edge(ArrayList edges, int i, int j) {
		for (int k = 0; k < edges.size(); k++) {
			int[] edge = (int[])edges.get(k);
			if ((edge[0] == i && edge[1] == j) || (edge[0] == j && edge[1] == i)) {
				return k;
			}
		}
		edges.add(new int[] { i, j });
		return edges.size() - 1;
	}
}
