/*
 * Moves mesh vertices toward targets derived from shapes recorded earlier. The constructor records
 * each face's local shape, and get_target_positions rebuilds those shapes from current positions,
 * then averages every vertex's per-face targets. A second scheme, prepared by init, works from
 * original edge lengths and each corner's coordinates relative to its opposite edge. Both schemes
 * read per-face and per-edge arrays by position or index, so the mesh's faces and edges must not
 * change after the matching setup call.
 */
package lorrovia;

import java.util.ArrayList;

public class Relaxation {
	Mesh mesh;
	double[] angle1; // 第1の隣接辺との成す角度 (0 ~ 360)
	double[] angle2; // 第2の隣接辺との成す角度 (0 ~ 360)
	/**
	 * Per face, each corner's coordinates in a frame centered on the face centroid whose x axis
	 * points at corner 0.
	 */
	Vector2D[][] coords;
	/**
	 * Corners captured at construction; row i belongs to the face at list position i then.
	 */
	Vertex[][] face_vertex;
	
	// initialization
	Vector2D[][] ws;
	double[] original_edge_length;
	
	public Relaxation(Mesh mesh) {
		this.mesh = mesh;
		init_placements();
	}

	/**
	 * target is indexed by v.index, so vertex indices must match list positions.
	 */
	public void relax(final ArrayList vertices) {
		// 各点の目標地点を求める
		Vector2D[] target = get_target_positions();
		
		for (int i = 0; i < vertices.size(); i++) {
			Vertex v = (Vertex)vertices.get(i);
			v.warp(target[v.index]);
		}
	}
	
	public Vector2D[] get_target_positions() {
		// 各点の目標地点の排他処理用
		Vector2D[] target = new Vector2D[mesh.vertices.size()];
		for (int i = 0; i < mesh.vertices.size(); i++) {
			target[i] = new Vector2D();
		}
		// Counts how many faces contributed to each vertex, so shared vertices get the mean of
		// their faces' targets.
		int[] weight = new int[mesh.vertices.size()]; // 何 faceの目標地点分足されたか
		
		// 各faceについて目標の位置を求めていき、各点について適切な平均を求める
		for (int i = 0; i < mesh.faces.size(); i++) {
			Face face = (Face)mesh.faces.get(i);
			
			Vertex v0 = face_vertex[i][0];
			Vertex v1 = face_vertex[i][1];
			Vertex v2 = face_vertex[i][2];
			Vector2D center = Vector2D.multiply(Vector2D.add(v0, v1, v2), 1.0 / 3.0);
			
			Vector2D vec0 = new Vector2D(center, v0);
			
			Vector2D vec1 = new Vector2D(center, v1);
			// Corners 1 and 2 are rotated by their recorded angles to line up with corner 0, so
			// the three vectors combine into one averaged direction for the frame's x axis.
			vec1 = Vector2D.rotate(vec1, angle1[i]);
			
			Vector2D vec2 = new Vector2D(center, v2);
			vec2 = Vector2D.rotate(vec2, angle2[i]);
			
			Vector2D vec_x = Vector2D.add(vec0, vec1, vec2);
			vec_x = Vector2D.normalize(vec_x);
			Vector2D vec_y = Vector2D.rotate90(vec_x);
			
			// 新しい目標地点を各点について求める
			Vector2D v0_target = Vector2D.add(center, Vector2D.multiply(vec_x, coords[i][0].x), Vector2D.multiply(vec_y, coords[i][0].y));
			Vector2D v1_target = Vector2D.add(center, Vector2D.multiply(vec_x, coords[i][1].x), Vector2D.multiply(vec_y, coords[i][1].y));
			Vector2D v2_target = Vector2D.add(center, Vector2D.multiply(vec_x, coords[i][2].x), Vector2D.multiply(vec_y, coords[i][2].y));

			// 求められた目標地点を各点の目標地点に加える
			target[v0.index].add(v0_target);
			target[v1.index].add(v1_target);
			target[v2.index].add(v2_target);
			
			weight[v0.index]++;
			weight[v1.index]++;
			weight[v2.index]++;
		}
		
		// 各点の目標地点についての平均値を求める
		for (int i = 0; i < mesh.vertices.size(); i++) {
			target[i] = Vector2D.multiply(target[i], 1.0 / weight[i]);
		}
		
		return target;
	}
	
	// 現在の位置と隣の頂点から
	public void init_placements() {
		angle1 = new double[mesh.faces.size()];
		angle2 = new double[mesh.faces.size()];
		coords = new Vector2D[mesh.faces.size()][3];
		face_vertex = new Vertex[mesh.faces.size()][3];
		
		for (int i = 0; i < mesh.faces.size(); i++) {
			Face face = (Face)mesh.faces.get(i);
			
			Vector2D center = face.get_center();
			Vertex v0 = face.get_vertex(0);
			Vertex v1 = face.get_vertex(1);
			Vertex v2 = face.get_vertex(2);
			face_vertex[i][0] = v0;
			face_vertex[i][1] = v1;
			face_vertex[i][2] = v2;
			
			Vector2D vec0 = new Vector2D(center, v0);
			Vector2D vec1 = new Vector2D(center, v1);
			// Records the angles from corner 0 to corners 1 and 2 around the centroid, used later
			// to align those corners with corner 0.
			angle1[i] = Vector2D.get_angle_360(vec1, vec0);
			Vector2D vec2 = new Vector2D(center, v2);
			angle2[i] = Vector2D.get_angle_360(vec2, vec0);
		
			Vector2D vec_x = Vector2D.normalize(vec0);
			Vector2D vec_y = Vector2D.rotate90(vec_x);
			
			// Corner 0 projects to (|vec0|, 0) in this frame by construction.
			coords[i][0] = new Vector2D(Vector2D.dot_product(vec_x, vec0), Vector2D.dot_product(vec_y, vec0));
			coords[i][1] = new Vector2D(Vector2D.dot_product(vec_x, vec1), Vector2D.dot_product(vec_y, vec1));
			coords[i][2] = new Vector2D(Vector2D.dot_product(vec_x, vec2), Vector2D.dot_product(vec_y, vec2));
		}
	}
	
	// 各辺の元の長さとの差に応じて隣の頂点の方へ動かす
	public Vector2D _get_target_position(Vertex v) {
		Vector2D sum = new Vector2D();
		
		for (int i = 0; i < v.edges.size(); i++) {
			Edge edge = (Edge)v.edges.get(i);
			Vertex u = edge.get_opposite_vertex(v);
			
			Vector2D vec = new Vector2D(v, u);
			vec = Vector2D.normalize(vec);
			double excess = edge.length() - get_original_length(edge);
			vec = Vector2D.multiply(vec, excess);
			sum = Vector2D.add(sum, vec);
		}
		
		sum = Vector2D.multiply(sum, 0.2);
		return Vector2D.add(v, sum);
	}
	
	// 各頂点の更新
	public Vector2D __get_target_position(Vertex v) {
		ArrayList faces = v.get_faces();
		Vector2D sum = new Vector2D();
		double total_w = 0;
		
		for (int i = 0; i < faces.size(); i++) {
			Face face = (Face)faces.get(i);
			Edge edge = face.get_opposite_edge(v);
			
			// 辺方向のベクトルを計算
			Vector2D vec_x = new Vector2D(edge.start, edge.end);
			Vector2D vec_y = Vector2D.rotate90(vec_x);
			
			// 元の長さに対する辺の伸び率
			double ratio = edge.length() / get_original_length(edge);
			
			Vector2D w = new Vector2D(get_w(face, v));
			w.y /= ratio;
			
			Vector2D target = Vector2D.add(edge.start, Vector2D.multiply(vec_x, w.x), Vector2D.multiply(vec_y, w.y));
			Vector2D vec = new Vector2D(v, target);
			sum = Vector2D.add(sum, vec);
		}
		
		sum = Vector2D.multiply(sum, 0.2);
		return Vector2D.add(v, sum);
	}
	
	public void init() {
		ws = new Vector2D[mesh.faces.size()][3];
		original_edge_length = new double[mesh.edges.size()];
		
		// 各 edgeの原型の長さを記録
		for (int i = 0; i < mesh.edges.size(); i++) {
			Edge edge = (Edge)mesh.edges.get(i);
			original_edge_length[i] = edge.length();
		}
		
		for (int i = 0; i < mesh.faces.size(); i++) {
			Face face = (Face)mesh.faces.get(i);
			
			for (int j = 0; j < 3; j++) {
				Vertex v = face.get_vertex(j);
				
				Edge edge = face.get_opposite_edge(v);
				Vector2D vec = new Vector2D(edge.start, v);
				Vector2D vec_x = new Vector2D(edge.start, edge.end);
				Vector2D vec_y = Vector2D.rotate90(vec_x);
				
				// vecを、vec_x と vec_y の線形和で表現する
				// a * vec_x + b * vec_y = vec;
				// a * vec_x . vec_x + b * vec_y . vec_x = vec . vec_x
				// a * vec_x . vec_y + b * vec_y . vec_y = vec . vec_y
				double length = vec_x.length();
				double wx = Vector2D.dot_product(vec_x, vec) / (length * length);
				double wy = Vector2D.dot_product(vec_y, vec) / (length * length);
				ws[i][j] = new Vector2D(wx, wy);
			}
		}
	}
	
	double get_original_length(Edge edge) {
		return original_edge_length[edge.index];
	}
	
	/**
	 * Looks up by face.index and the vertex's corner slot, so indices must match the order used in
	 * init.
	 */
	Vector2D get_w(Face face, Vertex v) {
		int i = face.get_vertex_index(v);
		return ws[face.index][i];
	}
}
