/*
 * Exercises Mesh's editing operations on two meshes: the unrefined two-triangle unit square and a
 * refined 12-point circle. The operations are duplication, picking, vertex insertion, edge swaps,
 * weights, edge checks and adding or removing elements. After most edits MeshTest.check_links
 * confirms that indices, vertex edge lists and face links still agree. Two helpers capture
 * standard output and collect elements by identity, so tests can compare printed text and prove a
 * copy shares no object with its source.
 */
package lorrovia;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import org.junit.Test;

public class MeshEditTest {
	// the unit square as triangles (0,1,2) and (0,2,3), left unrefined
	static Mesh square() {
		return new Mesh(MeshTest.unit_square(), MeshTest.square_triangles(), 10);
	}
	
	/**
	 * Runs job with System.out redirected into a buffer and returns what it printed; the finally
	 * restores the previous stream even when job throws, so later tests print normally.
	 */
	static String printed(Runnable job) {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer));
		try {
			job.run();
		} finally {
			System.setOut(out);
		}
		return buffer.toString();
	}
	
	/**
	 * Maps every vertex, edge and face to itself in an IdentityHashMap, so key sets compare
	 * objects by identity rather than by equals.
	 */
	static IdentityHashMap elements(Mesh mesh) {
		IdentityHashMap map = new IdentityHashMap();
		ArrayList[] lists = { mesh.vertices, mesh.edges, mesh.faces };
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < lists[i].size(); j++) {
				map.put(lists[i].get(j), lists[i].get(j));
			}
		}
		return map;
	}
	
	@Test
	public void duplicate() {
		Mesh mesh = new Mesh(MeshTest.circle(12, 3), 1);
		Mesh copy = mesh.get_duplicated();
		MeshTest.check_links(copy);
		// again after a flip of an inner edge whose quadrilateral is convex
		for (int i = 0; i < mesh.edges.size(); i++) {
			Edge e = mesh.edges(i);
			if (e.left_face != null && e.right_face != null) {
				Vertex l = e.left_face.get_opposite_vertex(e), r = e.right_face.get_opposite_vertex(e);
				// The two cross products have opposite signs only when e.start and e.end lie on
				// opposite sides of the line through the two opposite corners, that is, when the
				// quadrilateral's diagonals cross.
				if (Face.cross(l, r, e.start) * Face.cross(l, r, e.end) < 0) {
					mesh.swap_edge(e);
					break;
				}
			}
		}
		// Copies again after the flip so the copy must reproduce the changed connectivity, not
		// just the freshly built one.
		copy = mesh.get_duplicated();
		MeshTest.check_links(copy);
		IdentityHashMap original = elements(mesh);
		assertEquals(mesh.vertices.size(), copy.vertices.size());
		assertEquals(mesh.edges.size(), copy.edges.size());
		assertEquals(mesh.faces.size(), copy.faces.size());
		for (int i = 0; i < copy.vertices.size(); i++) {
			assertEquals(mesh.vertices(i).x, copy.vertices(i).x, 0);
		}
		for (int i = 0; i < copy.edges.size(); i++) {
			Edge e = copy.edges(i), o = mesh.edges(i);
			assertEquals(o.start.index, e.start.index);
			assertEquals(o.end.index, e.end.index);
			assertEquals(o.left_face == null ? -1 : o.left_face.index, e.left_face == null ? -1 : e.left_face.index);
			assertEquals(o.right_face == null ? -1 : o.right_face.index, e.right_face == null ? -1 : e.right_face.index);
		}
		for (int i = 0; i < copy.faces.size(); i++) {
			for (int j = 0; j < 3; j++) {
				assertEquals(mesh.faces(i).edges[j].index, copy.faces(i).edges[j].index);
			}
		}
		// removeAll returns true if any copied element is also an original object, so false proves
		// no vertex, edge or face is shared.
		assertFalse(elements(copy).keySet().removeAll(original.keySet()));
		MeshTest.check_links(mesh);
		// circle(12, 3) puts vertex 0 at (3, 0); moving the copy's vertex must leave the source's
		// x at 3.
		copy.vertices(0).x += 1;
		assertEquals(3, mesh.vertices(0).x, 1e-12);
	}
	
	@Test
	public void pick_vertex() {
		Mesh mesh = square();
		// (0.9, 0.2) is about 0.22 from vertex 1 at (1, 0) and farther from the rest; (0.5, 0.5)
		// is equally far from all four corners, and the test expects vertex 0 there.
		assertSame(mesh.vertices(1), mesh.pick_vertex(new Vertex2D(0.9, 0.2)));
		assertSame(mesh.vertices(0), mesh.pick_vertex(new Vertex2D(0.5, 0.5)));
		assertNull(new Mesh(new ArrayList(), 1).pick_vertex(new Vertex2D(0, 0)));
	}
	
	@Test
	public void insert_vertex() {
		Mesh mesh = square();
		// (2, 2) lies outside both triangles, so no face is expected to change.
		mesh.insert_vertex(new Vertex2D(2, 2));
		assertEquals(2, mesh.faces.size());
		// The point lies in face 0 (0, 1, 2); the new vertex is expected at its centroid
		// ((0+1+1)/3, (0+0+1)/3) = (2/3, 1/3) with three edges, and one face becomes three, so
		// faces go from 2 to 4 and edges from 5 to 8.
		mesh.insert_vertex(new Vertex2D(0.9, 0.2));
		assertEquals(5, mesh.vertices.size());
		assertEquals(8, mesh.edges.size());
		assertEquals(4, mesh.faces.size());
		MeshTest.check_links(mesh);
		assertEquals(3, mesh.vertices(4).edges.size());
		assertEquals(2.0 / 3.0, mesh.vertices(4).x, 1e-12);
		assertEquals(1.0 / 3.0, mesh.vertices(4).y, 1e-12);
	}
	
	@Test
	public void swap_edge() {
		Mesh mesh = square();
		Edge diagonal = mesh.edges(2);
		// (0.6, 0.5) is near the 0–2 diagonal; after the swap the square is split along 1–3
		// instead, with counts unchanged.
		mesh.swap_edge(new Vertex2D(0.6, 0.5));
		assertEquals(4, mesh.vertices.size());
		assertEquals(5, mesh.edges.size());
		assertEquals(2, mesh.faces.size());
		assertFalse(mesh.edges.contains(diagonal));
		assertNull(mesh.vertices(0).get_common_edge(mesh.vertices(2)));
		assertNotNull(mesh.vertices(1).get_common_edge(mesh.vertices(3)));
		MeshTest.check_links(mesh);
	}
	
	@Test
	public void swap_or_split() {
		Mesh mesh = square();
		// The square's centre is expected to swap the diagonal (still 2 faces), while a face
		// centroid is expected to add a vertex and split that face.
		mesh.swap_or_split(new Vertex2D(0.5, 0.5));
		assertNotNull(mesh.vertices(1).get_common_edge(mesh.vertices(3)));
		assertEquals(2, mesh.faces.size());
		mesh.swap_or_split(mesh.faces(0).get_center());
		assertEquals(5, mesh.vertices.size());
		assertEquals(4, mesh.faces.size());
		MeshTest.check_links(mesh);
	}
	
	@Test
	public void set_weight_and_check_edges() {
		final Mesh mesh = square();
		// (0.2, 0.7) lies in triangle (0, 2, 3), face 1; only its weight is expected to become
		// 10000, and face 0 keeps 1.0.
		assertEquals("set weight 1" + System.lineSeparator(), printed(() -> mesh.set_weight(new Vertex2D(0.2, 0.7))));
		assertEquals(10000.0, mesh.faces(1).weight, 0);
		assertEquals(1.0, mesh.faces(0).weight, 0);
		
		// Four report lines match the square's four outer sides, each bordering one face; the
		// check must leave the edge count at 5.
		String report = printed(() -> mesh.check_edges());
		assertEquals(4, report.split(System.lineSeparator()).length);
		assertTrue(report.startsWith("edge does not have two faces"));
		assertEquals(5, mesh.edges.size());
	}
	
	@Test
	public void add_and_remove() {
		Mesh mesh = square();
		Face face = mesh.faces(0);
		Edge diagonal = mesh.edges(2);
		// The expected counts match dropping vertex 1 and edges 0–1 and 1–2, which only face 0
		// used; the diagonal stays for face 1.
		mesh.remove(face);
		mesh.set_indices();
		assertEquals(3, mesh.vertices.size());
		assertEquals(3, mesh.edges.size());
		assertEquals(1, mesh.faces.size());
		assertNull(diagonal.left_face);
		assertTrue(face.disposed);
		MeshTest.check_links(mesh);
		
		// The Edge and Face constructors link themselves to their vertices and sides; add is then
		// expected to list each element and set its index.
		Vertex v = new Vertex(2, 2);
		mesh.add(v);
		Edge e0 = new Edge(mesh.vertices(1), v);
		mesh.add(e0);
		Edge e1 = new Edge(v, mesh.vertices(2));
		mesh.add(e1);
		mesh.add(new Face(e0, e1, mesh.vertices(2).get_common_edge(mesh.vertices(1))));
		// add is expected to index by position: 3 vertices give v index 3; 3 edges plus e0 give e1
		// index 4.
		assertEquals(3, v.index);
		assertEquals(4, e1.index);
		MeshTest.check_links(mesh);
	}
}
