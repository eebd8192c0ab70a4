/*
 * Builds meshes from strokes and from given triangles and checks them against structural and
 * geometric rules. check_links requires every index to match its list position and every
 * vertex–edge–face link to point at a listed element that links back. check_refined adds what a
 * refined mesh of a stroke must satisfy: stroke points come first and are fixed, and each face is
 * small, positive and inside the polygon. Face areas must also sum to the polygon's area, and
 * every inner edge must be Delaunay. mesh_from_stroke also compares create_mesh's plain arrays
 * with a Mesh built from the same stroke.
 */
package lorrovia;

import static org.junit.Assert.*;

import java.util.ArrayList;
import org.junit.Test;

public class MeshTest {
	static ArrayList points(double[][] xy) {
		ArrayList list = new ArrayList();
		for (int i = 0; i < xy.length; i++) {
			list.add(xy[i]);
		}
		return list;
	}
	
	/**
	 * n points evenly spaced counter-clockwise on a circle of radius r about the origin, starting
	 * at (r, 0); circle(4, 1) gives (1, 0), (0, 1), (−1, 0), (0, −1) up to rounding.
	 */
	static ArrayList circle(int n, double r) {
		ArrayList list = new ArrayList();
		for (int i = 0; i < n; i++) {
			list.add(new double[] { r * Math.cos(2 * Math.PI * i / n), r * Math.sin(2 * Math.PI * i / n) });
		}
		return list;
	}
	
	/**
	 * Even–odd ray cast: flips in for each side that straddles p's height and crosses the
	 * rightward horizontal ray from p; points exactly on a side may land either way.
	 */
	static boolean inside_polygon(ArrayList pts, Vertex2D p) {
		boolean in = false;
		for (int i = 0, j = pts.size() - 1; i < pts.size(); j = i++) {
			double[] a = (double[])pts.get(i), b = (double[])pts.get(j);
			if ((a[1] > p.y) != (b[1] > p.y) && p.x < (b[0] - a[0]) * (p.y - a[1]) / (b[1] - a[1]) + a[0]) {
				in = !in;
			}
		}
		return in;
	}
	
	// indices current; every vertex, edge and face links only to listed elements that link back
	static void check_links(Mesh mesh) {
		for (int i = 0; i < mesh.vertices.size(); i++) {
			Vertex v = mesh.vertices(i);
			assertEquals(i, v.index);
			for (int j = 0; j < v.edges.size(); j++) {
				Edge e = (Edge)v.edges.get(j);
				assertTrue(mesh.edges.contains(e) && (e.start == v || e.end == v));
			}
		}
		for (int i = 0; i < mesh.edges.size(); i++) {
			Edge e = mesh.edges(i);
			assertEquals(i, e.index);
			assertTrue(e.start.edges.contains(e) && e.end.edges.contains(e) && mesh.vertices.contains(e.start) && mesh.vertices.contains(e.end));
			Face[] sides = { e.left_face, e.right_face };
			for (int j = 0; j < 2; j++) {
				assertTrue(sides[j] == null || mesh.faces.contains(sides[j]) && sides[j].get_opposite_vertex(e) != null);
			}
		}
		for (int i = 0; i < mesh.faces.size(); i++) {
			Face f = mesh.faces(i);
			assertEquals(i, f.index);
			for (int j = 0; j < 3; j++) {
				assertTrue(mesh.edges.contains(f.edges[j]) && (f.edges[j].left_face == f || f.edges[j].right_face == f));
			}
		}
	}
	
	// the properties every refined mesh of the stroke pts must have
	static void check_refined(Mesh mesh, ArrayList pts) {
		int n = pts.size();
		// limit is the area of an equilateral triangle of side unit_length, about 0.433 for side
		// 1; polygon sums the shoelace terms, so its sign follows the winding.
		double polygon = 0, sum = 0, limit = Math.sqrt(3) / 4 * mesh.unit_length * mesh.unit_length;
		for (int i = 0; i < n; i++) {
			double[] p = (double[])pts.get(i), q = (double[])pts.get((i + 1) % n);
			polygon += (p[0] * q[1] - q[0] * p[1]) / 2;
			assertEquals(p[0], mesh.vertices(i).x, 0);
			assertEquals(p[1], mesh.vertices(i).y, 0);
		}
		check_links(mesh);
		for (int i = 0; i < mesh.vertices.size(); i++) {
			// The first n vertices are the stroke points and must be fixed; every inserted vertex
			// must be free.
			assertEquals(i >= n, !mesh.vertices(i).fixed);
		}
		for (int i = 0; i < mesh.faces.size(); i++) {
			Face f = mesh.faces(i);
			double area = Skin.area(f);
			assertTrue(area > 0 && area <= limit);
			// A centroid outside the stroke catches triangles spanning a concave notch, such as
			// the L's inner corner.
			assertTrue(inside_polygon(pts, f.get_center()));
			sum += area;
		}
		// abs allows either winding; with every face inside, equal total area rules out overlaps
		// and gaps.
		assertEquals(Math.abs(polygon), sum, 1e-9);
		// the n edges with one face are the stroke's sides; every other edge passes the empty-circle test
		int sides = 0;
		for (int i = 0; i < mesh.edges.size(); i++) {
			Edge e = mesh.edges(i);
			// A stroke side joins consecutive indices or the wrap pair; for n = 6 that is 0–1 up
			// to 4–5, plus 0–5.
			int lo = Math.min(e.start.index, e.end.index), hi = Math.max(e.start.index, e.end.index);
			if (e.left_face == null || e.right_face == null) {
				assertTrue(hi < n && (hi == lo + 1 || lo == 0 && hi == n - 1));
				sides++;
			} else {
				assertFalse(in_circle(e.left_face, e.right_face.get_opposite_vertex(e)));
			}
		}
		assertEquals(n, sides);
	}
	
	/**
	 * Standard incircle determinant with coordinates taken relative to d; its sign flips with the
	 * triangle's winding, hence the factor signum(cross(a, b, c)). The 1e-9 margin lets cocircular
	 * points such as a circle's samples pass.
	 */
	static boolean in_circle(Face f, Vertex2D d) {
		Vertex2D a = f.get_vertex(0), b = f.get_vertex(1), c = f.get_vertex(2);
		double ax = a.x - d.x, ay = a.y - d.y, bx = b.x - d.x, by = b.y - d.y, cx = c.x - d.x, cy = c.y - d.y;
		double det = (ax * ax + ay * ay) * (bx * cy - cx * by) - (bx * bx + by * by) * (ax * cy - cx * ay)
			+ (cx * cx + cy * cy) * (ax * by - bx * ay);
		return det * Math.signum(Face.cross(a, b, c)) > 1e-9;
	}
	
	@Test
	public void mesh_from_stroke() {
		// convex, concave (an L) and a square sampled along its sides, in either winding
		ArrayList[] strokes = {
			circle(16, 5),
			points(new double[][] { {0, 0}, {0, 4}, {1, 4}, {1, 1}, {4, 1}, {4, 0} }),
			points(new double[][] { {0, 0}, {1, 0}, {2, 0}, {3, 0}, {3, 1}, {3, 2}, {3, 3}, {2, 3}, {1, 3}, {0, 3}, {0, 2}, {0, 1} })
		};
		for (int s = 0; s < strokes.length; s++) {
			Mesh mesh = new Mesh(strokes[s], 1);
			check_refined(mesh, strokes[s]);
			
			ArrayList result = Mesh.create_mesh(strokes[s], 1);
			// create_mesh returns three lists: double[] positions, int[] edge vertex pairs and
			// int[] face corners.
			ArrayList verts = (ArrayList)result.get(0), edges = (ArrayList)result.get(1), faces = (ArrayList)result.get(2);
			assertEquals(mesh.vertices.size(), verts.size());
			assertEquals(mesh.edges.size(), edges.size());
			assertEquals(mesh.faces.size(), faces.size());
			for (int i = 0; i < verts.size(); i++) {
				assertArrayEquals(new double[] { mesh.vertices(i).x, mesh.vertices(i).y }, (double[])verts.get(i), 0);
			}
			for (int i = 0; i < edges.size(); i++) {
				assertArrayEquals(new int[] { mesh.edges(i).start.index, mesh.edges(i).end.index }, (int[])edges.get(i));
			}
			for (int i = 0; i < faces.size(); i++) {
				Face f = mesh.faces(i);
				// Faces are expected with corners in order 0, 2, 1, the reverse of the mesh's own
				// corner order.
				assertArrayEquals(new int[] { f.get_vertex(0).index, f.get_vertex(2).index, f.get_vertex(1).index }, (int[])faces.get(i));
			}
		}
	}
	
	/**
	 * Unlike points and circle, which give double[], this gives Vertex2D objects, the form the
	 * triangle-list constructor is fed.
	 */
	static ArrayList unit_square() {
		ArrayList stroke = new ArrayList();
		double[][] xy = { {0, 0}, {1, 0}, {1, 1}, {0, 1} };
		for (int i = 0; i < 4; i++) {
			stroke.add(new Vertex2D(xy[i]));
		}
		return stroke;
	}
	
	static ArrayList square_triangles() {
		ArrayList triangles = new ArrayList();
		triangles.add(new int[] { 0, 1, 2 });
		triangles.add(new int[] { 0, 2, 3 });
		return triangles;
	}
	
	@Test
	public void mesh_from_triangles() {
		// With unit_length 10 the limit is about 43.3, far above each triangle's 0.5, so the two
		// given triangles stay as they are.
		Mesh mesh = new Mesh(unit_square(), square_triangles(), 10);
		assertEquals(4, mesh.vertices.size());
		assertEquals(5, mesh.edges.size());
		assertEquals(2, mesh.faces.size());
		// The shared diagonal is one Edge object: face 0's third side and face 1's first.
		assertSame(mesh.faces(0).edges[2], mesh.faces(1).edges[0]);
		for (int i = 0; i < 2; i++) {
			int[] t = (int[])square_triangles().get(i);
			for (int j = 0; j < 3; j++) {
				assertSame(mesh.vertices(t[j]), mesh.faces(i).get_vertex(j));
			}
		}
		
		// With 0.5 the limit is about 0.108, below 0.5, so refinement must split.
		mesh = new Mesh(unit_square(), square_triangles(), 0.5);
		check_refined(mesh, points(new double[][] { {0, 0}, {1, 0}, {1, 1}, {0, 1} }));
		assertTrue(mesh.faces.size() > 2);
	}
}
