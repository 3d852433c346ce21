/*
 * The stub backend's in-memory store (see Backend): tables of rows, each row a map from field name to
 * value that is sent to the app as a JSON object with the same names, plus the uploaded files.
 */
package stub.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {

	private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<String, List<Map<String, Object>>>();
	private final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
	private int nextId = 1;

	/** A row from name, value, name, value … */
	public static Map<String, Object> row(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			m.put(String.valueOf(kv[i]), kv[i + 1]);
		}
		return m;
	}

	/** Adds the row, giving it a new "id" where it has none; returns it. */
	public synchronized Map<String, Object> insert(String table, Map<String, Object> row) {
		if (row.get("id") == null) {
			row.put("id", String.valueOf(nextId++));
		}
		table(table).add(row);
		return row;
	}

	public synchronized List<Map<String, Object>> all(String table) {
		return new ArrayList<Map<String, Object>>(table(table));
	}

	/** The rows whose field equals the value (compared as text). */
	public synchronized List<Map<String, Object>> where(String table, String field, Object value) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : table(table)) {
			if (String.valueOf(r.get(field)).equals(String.valueOf(value))) {
				out.add(r);
			}
		}
		return out;
	}

	public synchronized Map<String, Object> one(String table, String field, Object value) {
		List<Map<String, Object>> rows = where(table, field, value);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** Removes the rows whose field equals the value; returns how many went. */
	public synchronized int delete(String table, String field, Object value) {
		List<Map<String, Object>> rows = where(table, field, value);
		table(table).removeAll(rows);
		return rows.size();
	}

	/** Keeps an uploaded file and returns the path it is served under, on any host. */
	public synchronized String saveFile(String name, byte[] data) {
		String path = "/Uploads/" + (nextId++) + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
		files.put(path, data);
		return path;
	}

	public synchronized byte[] file(String path) {
		return files.get(path);
	}

	private List<Map<String, Object>> table(String name) {
		List<Map<String, Object>> t = tables.get(name);
		if (t == null) {
			t = new ArrayList<Map<String, Object>>();
			tables.put(name, t);
		}
		return t;
	}
}
