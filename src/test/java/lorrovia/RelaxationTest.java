/*
 * Checks Relaxation on a refined 12-point circle. Target positions must equal the current ones for
 * the rest shape and for any rotated and shifted copy. Relaxing all vertices except a dragged one
 * and a held one must lower the squared deviation from rest edge lengths on every pass and leave
 * both excluded vertices in place.
 */
package lorrovia;

import static org.junit.Assert.*;

import java.util.ArrayList;
import org.junit.Test;

public class RelaxationTest {
	static double max_offset(Mesh mesh, Vector2D[] target) {
		double max = 0;
		for (int i = 0; i < mesh.vertices.size(); i++) {
			max = Math.max(max, Vertex2D.distance(mesh.vertices(i), target[i]));
		}
		return max;
	}
	
	/**
	 * Sum over edges of (length − rest)²; the rest lengths are taken before any motion.
	 */
	static double squared_error(Mesh mesh, double[] rest) {
		double sum = 0;
		for (int i = 0; i < rest.length; i++) {
			sum += Math.pow(mesh.edges(i).length() - rest[i], 2);
		}
		return sum;
	}
	
	@Test
	public void relax() {
		Mesh mesh = new Mesh(MeshTest.circle(12, 3), 1);
		Relaxation relaxation = new Relaxation(mesh);
		double[] rest = new double[mesh.edges.size()];
		for (int i = 0; i < rest.length; i++) {
			rest[i] = mesh.edges(i).length();
		}
		assertEquals(0, max_offset(mesh, relaxation.get_target_positions()), 1e-12);
		// turned by 40 degrees and moved as a whole
		for (int i = 0; i < mesh.vertices.size(); i++) {
			// A 40° rotation about the origin plus a shift by (5, −2) is rigid, so every target
			// must still match its vertex.
			mesh.vertices(i).warp(Vector2D.add(Vector2D.rotate(mesh.vertices(i), 40), new Vector2D(5, -2)));
		}
		assertEquals(0, max_offset(mesh, relaxation.get_target_positions()), 1e-12);
		
		Vertex dragged = mesh.vertices(0), held = mesh.vertices(6);
		dragged.x += 1;
		double error = squared_error(mesh, rest), held_x = held.x;
		ArrayList others = new ArrayList(mesh.vertices);
		others.remove(dragged);
		others.remove(held);
		for (int i = 0; i < 5; i++) {
			relaxation.relax(others);
			double next = squared_error(mesh, rest);
			assertTrue(next < error);
			error = next;
		}
		assertEquals(held_x, held.x, 0);
		// Vertex 0 starts at (3, 0); rotation and shift give x = 3·cos 40° + 5, and the drag adds
		// 1, about 8.298.
		assertEquals(Math.cos(Math.toRadians(40)) * 3 + 6, dragged.x, 1e-12);
	}
	
	@Test
	public void edge_and_opposite_edge_targets() {
		Mesh mesh = new Mesh(MeshTest.circle(12, 3), 1);
		Relaxation relaxation = new Relaxation(mesh);
		// init runs explicitly here because the two lower-level target methods are called
		// directly.
		relaxation.init();
		for (int i = 0; i < mesh.vertices.size(); i++) {
			Vertex v = mesh.vertices(i);
			assertEquals(0, Vertex2D.distance(v, relaxation._get_target_position(v)), 1e-12);
			assertEquals(0, Vertex2D.distance(v, relaxation.__get_target_position(v)), 1e-12);
		}
		Edge edge = mesh.edges(20);
		// new Vector2D(end, start) is start − end, so start moves half the edge away from end,
		// making it 1.5 times as long.
		edge.start.warp(Vector2D.add(edge.start, Vector2D.multiply(new Vector2D(edge.end, edge.start), 0.5)));
		double stretched = edge.length();
		Vector2D start = relaxation._get_target_position(edge.start), end = relaxation._get_target_position(edge.end);
		// Each target must pull the stretched edge shorter, both between the two targets and
		// against the other, unmoved end.
		assertTrue(Vertex2D.distance(start, end) < stretched);
		assertTrue(Vertex2D.distance(start, edge.end) < stretched && Vertex2D.distance(end, edge.start) < stretched);
	}
}
