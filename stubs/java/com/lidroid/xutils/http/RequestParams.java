// Stand-in for com.lidroid.xutils.http.RequestParams (the xUtils HTTP library, not served): the
// body fields and files that HttpUtils sends (as multipart/form-data when there is a file). A
// field whose value is null is left out.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
	private Map<String, String> fields = new LinkedHashMap<String, String>();
	private Map<String, File> files = new LinkedHashMap<String, File>();

	public void addBodyParameter(String name, String value) {
		if (value != null) {
			fields.put(name, value);
		}
	}

	public void addBodyParameter(String name, File file) {
		files.put(name, file);
	}

	/** The text fields, in the order they were added. */
	public Map<String, String> getFields() {
		return fields;
	}

	/** The files, in the order they were added. */
	public Map<String, File> getFiles() {
		return files;
	}
}
