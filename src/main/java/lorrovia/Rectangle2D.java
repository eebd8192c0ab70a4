/*
 * Axis-aligned box given by a corner (x, y) plus width and height, with containment, overlap,
 * union, corner and center helpers used by other mesh code.
 */
package lorrovia;

import java.util.ArrayList;

public class Rectangle2D {
	public double x;
	public double y;
	public double width;
	public double height;
	
	public Rectangle2D(final double x, final double y, final double width, final double height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
	
	public Rectangle2D(final Rectangle2D b) {
    this.x = b.x;
    this.y = b.y;
    this.width = b.width;
    this.height = b.height;
	}
	
	@Override
	public String toString() {
    return x + " " + y + " " + width + " " + height;
	}
	
	/**
	 * Inclusive on all four sides, so a point on the border counts as inside.
	 */
	public boolean contains(final Vertex2D v) {
		if (v.x >= x && v.x <= x + width
		 && v.y >= y && v.y <= y + height) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns false only when one box lies wholly past the other on some axis. Touching boxes,
	 * such as x + width == b1.x, count as overlapping.
	 */
	public boolean overlaps(final Rectangle2D b1) {
		if (x + width < b1.x) return false;
		if (y + height < b1.y) return false;
		if (b1.x + b1.width < x) return false;
		if (b1.y + b1.height < y) return false;
		return true;
	}
	
	public static boolean overlaps(final Rectangle2D b0, final Rectangle2D b1) {
		if (b0.x + b0.width < b1.x) return false;
		if (b0.y + b0.height < b1.y) return false;
		if (b1.x + b1.width < b0.x) return false;
		if (b1.y + b1.height < b0.y) return false;
		return true;
	}
	
	/**
	 * Smallest box covering both: (0,0,1,1) and (2,3,1,1) give (0,0,3,4).
	 */
	public static Rectangle2D union(final Rectangle2D a, final Rectangle2D b) {
		double x0 = Math.min(a.x, b.x);
		double y0 = Math.min(a.y, b.y);
		double x1 = Math.max(a.x + a.width, b.x + b.width);
		double y1 = Math.max(a.y + a.height, b.y + b.height);
		
		return new Rectangle2D(x0, y0, x1 - x0, y1 - y0);
	}
	
	/**
	 * Corners in the order (x,y), (x+w,y), (x+w,y+h), (x,y+h).
	 */
	public ArrayList get_points() {
		ArrayList points = new ArrayList();
		
		points.add(new Vertex2D(x, y));
		points.add(new Vertex2D(x + width, y));
		points.add(new Vertex2D(x + width, y + height));
		points.add(new Vertex2D(x, y + height));
		
		return points;
	}	
	
	Vertex2D center() {
		return new Vertex2D(x + width / 2, y + height / 2);
	}
}
