// Stand-in for net.tsz.afinal.http.AjaxParams (the request parameters of the afinal library, not
// served): text fields and files that FinalHttp posts (as multipart/form-data when there is a
// file). A field whose value is null is left out.
package net.tsz.afinal.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxParams {
	private Map<String, String> fields = new LinkedHashMap<String, String>();
	private Map<String, File> files = new LinkedHashMap<String, File>();

	public void put(String key, String value) {
		if (value != null) {
			fields.put(key, value);
		}
	}

	/** Throws when there is no such file; it is then not added. */
	public void put(String key, File file) throws FileNotFoundException {
		if (!file.isFile()) {
			throw new FileNotFoundException(file.getPath());
		}
		files.put(key, file);
	}

	/** The text fields, in the order they were put. */
	public Map<String, String> getFields() {
		return fields;
	}

	/** The files, in the order they were put. */
	public Map<String, File> getFiles() {
		return files;
	}
}
