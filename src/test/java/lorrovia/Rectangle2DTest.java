/*
 * Checks Rectangle2D, built from x, y, width and height, where borders count both as inside and as
 * overlapping. union spans both boxes, toString prints the four numbers, and get_points lists the
 * corners from (x, y) counter-clockwise.
 */
package lorrovia;

import static org.junit.Assert.*;

import java.util.ArrayList;
import org.junit.Test;

public class Rectangle2DTest {
	@Test
	public void box_geometry() {
		Rectangle2D box = new Rectangle2D(0, 0, 1, 1);
		assertTrue(box.contains(new Vertex2D(1, 1)));
		assertFalse(box.contains(new Vertex2D(1.01, 0.5)));
		assertTrue(box.overlaps(new Rectangle2D(1, 0, 1, 1)));
		assertFalse(box.overlaps(new Rectangle2D(0, 1.01, 1, 1)));
		assertTrue(Rectangle2D.overlaps(box, new Rectangle2D(-1, -1, 1, 1)));
		assertFalse(Rectangle2D.overlaps(new Rectangle2D(-1.01, 0, 1, 1), box));
		// (0, 0, 1, 1) and (2, 3, 1, 1) span from (0, 0) to (3, 4), so width 3 and height 4.
		assertEquals("0.0 0.0 3.0 4.0", Rectangle2D.union(box, new Rectangle2D(2, 3, 1, 1)).toString());
		assertEquals("0.0 0.0 1.0 1.0", new Rectangle2D(box).toString());
		ArrayList points = new Rectangle2D(1, 2, 3, 4).get_points();
		double[][] corners = { {1, 2}, {4, 2}, {4, 6}, {1, 6} };
		for (int i = 0; i < 4; i++) {
			assertEquals(corners[i][0], ((Vertex2D)points.get(i)).x, 0);
			assertEquals(corners[i][1], ((Vertex2D)points.get(i)).y, 0);
		}
	}
}
