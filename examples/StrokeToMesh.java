// The library's start: reads a stroke from standard input (one point "x y" a line), prints the mesh
// that Mesh.create_mesh makes of it, then drags the vertex nearest the first point by unit_length to
// the right, relaxes the others and prints where the vertices end up.
// Run after `mvn -B test` (or `mvn -B compile`):
//   java -cp target/classes examples/StrokeToMesh.java 1.0 < examples/stroke.txt

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;

import lorrovia.Mesh;
import lorrovia.Relaxation;
import lorrovia.Vertex;
import lorrovia.Vertex2D;

public class StrokeToMesh {
	public static void main(String[] args) throws Exception {
		double unit_length = Double.parseDouble(args[0]);
		ArrayList stroke = new ArrayList();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			String[] xy = line.trim().split("\\s+");
			if (xy.length == 2) {
				stroke.add(new double[] { Double.parseDouble(xy[0]), Double.parseDouble(xy[1]) });
			}
		}
		
		ArrayList result = Mesh.create_mesh(stroke, unit_length);
		String[] names = { "vertex", "edge", "face" };
		for (int i = 0; i < 3; i++) {
			ArrayList list = (ArrayList)result.get(i);
			for (int j = 0; j < list.size(); j++) {
				Object item = list.get(j);
				String text = item instanceof double[] ? Arrays.toString((double[])item) : Arrays.toString((int[])item);
				System.out.println(names[i] + " " + j + " " + text);
			}
		}
		
		Mesh mesh = new Mesh(stroke, unit_length);
		Relaxation relaxation = new Relaxation(mesh);
		Vertex dragged = mesh.pick_vertex(new Vertex2D((double[])stroke.get(0)));
		dragged.x += unit_length;
		ArrayList others = new ArrayList(mesh.vertices);
		others.remove(dragged);
		for (int i = 0; i < 10; i++) {
			relaxation.relax(others);
		}
		System.out.println("dragged vertex " + dragged.index + " by " + unit_length + " to the right; relaxed:");
		for (int i = 0; i < mesh.vertices.size(); i++) {
			Vertex v = mesh.vertices(i);
			System.out.println("vertex " + i + " [" + v.x + ", " + v.y + "]");
		}
	}
}
