/*
 * Builds and edits a triangle mesh of Vertex, Edge and Face objects from a 2D outline, then hands
 * it to Skin.refine. The mesh comes either from a Delaunay triangulation of the outline points or
 * from given vertex-index triangles. Elements sit in three raw lists and point at each other
 * directly. Their index fields are renumbered only by add or set_indices, so code that looks
 * elements up by index needs those indices to match list positions. Edits split a face at its
 * center or flip a shared edge, then renumber through set_parameters.
 */
package lorrovia;

import java.util.ArrayList;

public class Mesh {
	// 三角形格子
	public ArrayList vertices = new ArrayList();
	public ArrayList edges = new ArrayList();
	public ArrayList faces = new ArrayList();
	
	public double unit_length;
	/**
	 * In the double[] constructor path this holds the converted Vertex2D list; in the triangle
	 * path it holds the caller's list as given.
	 */
	public ArrayList original_stroke;
	
	/**
	 * Left empty so get_duplicated can fill the lists itself without triangulating or refining.
	 */
	Mesh() {}
	
	public Mesh(ArrayList stroke, double unit_length) {
		this.unit_length = unit_length;
		construct_mesh(stroke);
	}
	
	public Mesh(ArrayList stroke, ArrayList triangles, double unit_length) {
		this.unit_length = unit_length;
		construct_mesh(stroke, triangles);
	}
	
	/**
	 * Flattens a freshly built mesh into a list of three lists: {x, y} pairs, {start, end} vertex
	 * indices and vertex-index triples. The triples take corners 0, 2, 1, which reverses each
	 * face's winding. The indices come from the elements' index fields, so they must match list
	 * positions after construction.
	 */
	public static ArrayList create_mesh(ArrayList stroke, double unit_length) {
		Mesh mesh = new Mesh(stroke, unit_length);
		ArrayList verts = new ArrayList();
		ArrayList edges = new ArrayList();
		ArrayList faces = new ArrayList();
		
		for (int i = 0; i < mesh.vertices.size(); i++) {
			Vertex v = mesh.vertices(i);
			verts.add(new double[] { v.x, v.y });
		}
		for (int i = 0; i < mesh.edges.size(); i++) {
			Edge edge = mesh.edges(i);
			edges.add(new int[] { edge.start.index, edge.end.index });
		}
		for (int i = 0; i < mesh.faces.size(); i++) {
			Face face = mesh.faces(i);
			faces.add(new int[] { face.get_vertex(0).index, face.get_vertex(2).index, face.get_vertex(1).index });
		}
		
		ArrayList result = new ArrayList();
		result.add(verts);
		result.add(edges);
		result.add(faces);
		
		return result;
	}
	
	/**
	 * Copies in two passes: first each element on its own, then every cross reference is rewired
	 * by index into the new lists. set_indices runs first so that, for example, an edge whose
	 * start sits at position 3 maps to new_mesh.vertices(3), the copy of that vertex.
	 */
	public Mesh get_duplicated() {
		Mesh new_mesh = new Mesh();
		this.set_indices();
		
		for (int i = 0; i < vertices.size(); i++) {
			Vertex v = vertices(i);
			new_mesh.vertices.add(v.get_duplicated());
		}
		for (int i = 0; i < edges.size(); i++) {
			Edge edge = edges(i);
			new_mesh.edges.add(edge.get_duplicated());
		}
		for (int i = 0; i < faces.size(); i++) {
			Face face = faces(i);
			new_mesh.faces.add(face.get_duplicated());
		}
		
		for (int i = 0; i < vertices.size(); i++) {
			Vertex v = vertices(i);
			Vertex new_v = new_mesh.vertices(i);
			
			// The copied vertex gets a fresh edge list, so it never refers to edges of the source
			// mesh.
			new_v.edges = new ArrayList();
			for (int j = 0; j < v.edges.size(); j++) {
				Edge edge = (Edge)v.edges.get(j);
				new_v.edges.add(new_mesh.edges.get(edge.index));
			}
		}
		
		for (int i = 0; i < edges.size(); i++) {
			Edge edge = edges(i);
			Edge new_edge = new_mesh.edges(i);
			
			new_edge.start = new_mesh.vertices(edge.start.index);
			new_edge.end = new_mesh.vertices(edge.end.index);
			// Boundary edges have a null face on one side, which stays null in the copy.
			if (edge.left_face != null) {
				new_edge.left_face = new_mesh.faces(edge.left_face.index);
			}
			if (edge.right_face != null) {
				new_edge.right_face = new_mesh.faces(edge.right_face.index);
			}
		}
		
		for (int i = 0; i < faces.size(); i++) {
			Face face = faces(i);
			Face new_face = new_mesh.faces(i);
			
			new_face.edges[0] = new_mesh.edges(face.edges[0].index);
			new_face.edges[1] = new_mesh.edges(face.edges[1].index);
			new_face.edges[2] = new_mesh.edges(face.edges[2].index);
		}
		
		return new_mesh;
	}
	
	/**
	 * Each input point is a double[] {x, y}. Delaunay.triangulate returns edges as pairs of stroke
	 * indices and faces as triples of edge indices. Every stroke point becomes a fixed vertex
	 * before Skin.refine runs.
	 */
	public void construct_mesh(ArrayList stroke) {
		ArrayList converted_stroke = new ArrayList();
		
		for (int i = 0; i < stroke.size(); i++) {
			double[] v = (double[])stroke.get(i);
			converted_stroke.add(new Vertex2D(v));
		}
		
		stroke = converted_stroke;
		original_stroke = stroke;
		
		// Delaunayで内部の三角形格子を作る
		ArrayList[] result = Delaunay.triangulate(stroke);
		ArrayList _edges = result[0];
		ArrayList _faces = result[1];
		
		// Vertexを作っていく
		for (int i = 0; i < stroke.size(); i++) {
			Vertex2D v = (Vertex2D)stroke.get(i);
			Vertex vertex = new Vertex(v.x, v.y);
			vertex.fixed = true;
			vertices.add(vertex);
		}
		// Edgeを作っていく
		for (int i = 0; i < _edges.size(); i++) {
			int[] _edge = (int[])_edges.get(i);
			edges.add(new Edge((Vertex)vertices.get(_edge[0]), (Vertex)vertices.get(_edge[1])));
		}
		// Faceを作っていく
		for (int i = 0; i < _faces.size(); i++) {
			int[] _face = (int[])_faces.get(i);
			faces.add(new Face((Edge)edges.get(_face[0]), (Edge)edges.get(_face[1]), (Edge)edges.get(_face[2])));
		}
		
		Skin.refine(this);
	}
	
	/**
	 * The stroke must already hold Vertex2D objects, and triangles are vertex-index triples. Edges
	 * come from get_edge, so triangles {0,1,2} and {2,1,3} share one Edge for the pair 1–2.
	 */
	public void construct_mesh(ArrayList stroke, ArrayList triangles) {
		original_stroke = stroke;
		
		// Vertexを作っていく
		for (int i = 0; i < stroke.size(); i++) {
			Vertex2D v = (Vertex2D)stroke.get(i);
			Vertex vertex = new Vertex(v.x, v.y);
			vertex.fixed = true;
			vertices.add(vertex);
		}
		// Faceを作っていく
		for (int i = 0; i < triangles.size(); i++) {
			int[] triangle = (int[])triangles.get(i);
			Vertex v0 = (Vertex)vertices.get(triangle[0]);
			Vertex v1 = (Vertex)vertices.get(triangle[1]);
			Vertex v2 = (Vertex)vertices.get(triangle[2]);
			
			faces.add(new Face(get_edge(v0, v1), get_edge(v1, v2), get_edge(v2, v0)));
		}
		
		Skin.refine(this);
	}
	
	/**
	 * A new Edge is made and listed only when get_common_edge finds none between the two vertices,
	 * so each shared side is created once.
	 */
	Edge get_edge(Vertex v0, Vertex v1) {
		Edge edge = v0.get_common_edge(v1);
		if (edge == null) {
			edge = new Edge(v0, v1);
			edges.add(edge);
		}
		return edge;
	}
	
	/**
	 * Linear scan; the strict comparison keeps the first of equally close vertices, and an empty
	 * mesh returns null.
	 */
	public Vertex pick_vertex(Vertex2D p) {
		Vertex closest = null;
		double min = Double.MAX_VALUE;
		
		for (int i = 0; i < vertices.size(); i++) {
			Vertex v = (Vertex)vertices.get(i);
			double d = Vertex2D.distance(v, p);
			if (d < min) {
				min = d;
				closest = v;
			}
		}
		
		return closest;
	}
	
	public Vertex vertices(int i) {
		return (Vertex)vertices.get(i);
	}
	
	public Edge edges(int i) {
		return (Edge)edges.get(i);
	}
	
	public Face faces(int i) {
		return (Face)faces.get(i);
	}
	
	/**
	 * These overloads record the new list position in index; plain list.add elsewhere leaves index
	 * stale until set_indices.
	 */
	public void add(Vertex vertex) {
		vertices.add(vertex);
		vertex.index = vertices.size() - 1;
	}
	
	public void add(Edge edge) {
		edges.add(edge);
		edge.index = edges.size() - 1;
	}
	
	public void add(Face face) {
		faces.add(face);
		face.index = faces.size() - 1;
	}
	
	/**
	 * Removes the vertex from the list only; later vertices keep their old index values until
	 * set_indices.
	 */
	public void remove(Vertex vertex) {
		vertices.remove(vertex);
	}
	
	/**
	 * Marks the edge disposed and detaches it from both endpoints. An endpoint left with no edges
	 * is dropped from the mesh.
	 */
	public void remove(Edge edge) {
		edges.remove(edge);
		edge.disposed = true;
		
		edge.start.remove_edge(edge);
		if (edge.start.edges.size() == 0) {
			remove(edge.start);
		}
		edge.end.remove_edge(edge);
		if (edge.end.edges.size() == 0) {
			remove(edge.end);
		}
	}
	
	/**
	 * Cascades downward: each side left with no face on either side is removed, which can in turn
	 * remove its vertices.
	 */
	public void remove(Face face) {
		faces.remove(face);
		face.disposed = true;
		
		for (int i = 0; i < face.edges.length; i++) {
			Edge edge = face.edges[i];
			edge.remove_face(face);
			
			if (edge.left_face == null
				&& edge.right_face == null) {
				remove(edge);
			}
		}
	}
	
	public void set_parameters() {
		set_indices();
	}
	
	public void set_indices() {
		for (int i = 0; i < vertices.size(); i++) {
			((Vertex)vertices.get(i)).index = i;
		}
		for (int i = 0; i < edges.size(); i++) {
			((Edge)edges.get(i)).index = i;
		}
		for (int i = 0; i < faces.size(); i++) {
			((Face)faces.get(i)).index = i;
		}
	}
	
	/**
	 * Prints once for every edge lacking a face on either side, boundary edges included.
	 */
	public void check_edges() {
		for (int i = 0; i < edges.size(); i++) {
			Edge edge = (Edge)edges.get(i);
			
			if (edge.left_face == null || edge.right_face == null) {
				System.out.println("edge does not have two faces");
			}
		}
	}
	
	/**
	 * Only the first face that contains the point is split; a point outside every face changes
	 * nothing.
	 */
	public void insert_vertex(Vertex2D v) {
		for (int i = 0; i < faces.size(); i++) {
			Face face = (Face)faces.get(i);
			if (face.contains(v)) {
				insert_vertex(face);
				return;
			}
		}
	}
	
	/**
	 * Splits one triangle into three around its center. Each new face pairs one original side with
	 * the two spokes to that side's end corners. The old face leaves the list, and set_parameters
	 * renumbers everything at the end.
	 */
	public void insert_vertex(Face face) {
		// ターゲットとなるface(三角形)に頂点を打つ
		Vertex center = new Vertex(face.get_center());
		vertices.add(center);
		
		// faceの3辺を取得
		Edge edge0 = face.edges[0];
		Edge edge1 = face.edges[1];
		Edge edge2 = face.edges[2];
		
		// それぞれの辺の共通頂点を取得
		Vertex v01 = edge0.get_common_vertex(edge1);
		Vertex v12 = edge1.get_common_vertex(edge2);
		Vertex v20 = edge2.get_common_vertex(edge0);
		
		// 新しい線分を作成
		Edge edge01 = new Edge(center, v01);
		Edge edge12 = new Edge(center, v12);
		Edge edge20 = new Edge(center, v20);
		edges.add(edge01);
		edges.add(edge12);
		edges.add(edge20);
		
		// 新しい3つの三角形を作成
		Face face0 = new Face(edge20, edge0, edge01);
		Face face1 = new Face(edge01, edge1, edge12);
		Face face2 = new Face(edge12, edge2, edge20);
		
		// 元の三角形を消す
		faces.remove(face);
		
		// 新しい三角形を登録
		faces.add(face0);
		faces.add(face1);
		faces.add(face2);
		
		// 各種初期化
		set_parameters();
	}
	
	/**
	 * Picks the edge whose segment lies nearest the point, then flips it.
	 */
	public void swap_edge(Vertex2D v) {
		// 一番近い辺を取得
		double min = Double.MAX_VALUE;
		Edge closest = null;
		
		for (int i = 0; i < edges.size(); i++) {
			Edge edge = (Edge)edges.get(i);
			double d = new Edge2D(edge.start, edge.end).distance(v);
			
			if (d < min) {
				min = d;
				closest = edge;
			}
		}
		
		// 取得した辺を入れ替える
		swap_edge(closest);
	}
	
	/**
	 * Edge-segment distances and face-center distances compete on one scale, and a face wins only
	 * when strictly closer. A click exactly on a centroid gives distance 0 to that face, so the
	 * face is split.
	 */
	public void swap_or_split(Vertex2D v) {
		// 一番近い辺 + 三角格子を取得
		double min = Double.MAX_VALUE;
		Object closest = null;
		
		for (int i = 0; i < edges.size(); i++) {
			Edge edge = (Edge)edges.get(i);
			double d = new Edge2D(edge.start, edge.end).distance(v);
			
			if (d < min) {
				min = d;
				closest = edge;
			}
		}
		
		for (int i = 0; i < faces.size(); i++) {
			Face face = (Face)faces.get(i);
			double d = Vertex.distance(face.get_center(), v);
			
			if (d < min) {
				min = d;
				closest = face;
			}
		}
		
		if (closest instanceof Edge) {
			swap_edge((Edge)closest);
		} else {
			insert_vertex((Face)closest);
		}
	}
	
	/**
	 * Flips the diagonal of the quad formed by the edge's two faces, so both left_face and
	 * right_face must be set. The new edge joins the two opposite corners. Each new face takes the
	 * new edge and the two remaining sides meeting at edge.start or edge.end.
	 */
	public void swap_edge(Edge edge) {
		// もともとあったfaceを消す
		faces.remove(edge.left_face);
		faces.remove(edge.right_face);
		
		// 元あった辺を消す
		remove(edge);
		
		// 新しく作るfaceに必要な頂点を取得
		// 新しく辺を作る
		Vertex left_v = edge.left_face.get_opposite_vertex(edge);
		Vertex right_v = edge.right_face.get_opposite_vertex(edge);
		Edge new_edge = new Edge(left_v, right_v);
		edges.add(new_edge);
		
		// 新しく作るfaceに必要な辺を取得
		// faceを新しく作る
		Face start_face = new Face(new_edge, left_v.get_common_edge(edge.start), right_v.get_common_edge(edge.start));
		Face end_face = new Face(new_edge, right_v.get_common_edge(edge.end), left_v.get_common_edge(edge.end));
		faces.add(start_face);
		faces.add(end_face);
		
		// 各種初期化
		set_parameters();
	}
	
	/**
	 * Every face containing the point gets weight 10000.0, and its index is printed.
	 */
	public void set_weight(Vertex2D v) {
		for (int i = 0; i < faces.size(); i++) {
			Face face = (Face)faces.get(i);
			if (face.contains(v)) {
				face.weight = 10000.0;
				System.out.println("set weight " + face.index);
			}
		}
	}
}
