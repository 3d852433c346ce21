/*
 * Reads a multipart/form-data body for the stub backend (see Backend): text fields go to the request's
 * params, file fields to its files with their file names.
 */
package stub.backend;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

class Multipart {

	static void parse(Backend.Request r, String type) {
		String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim();
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] b = r.body;
		int pos = indexOf(b, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 2 <= b.length && b[start] == '-' && b[start + 1] == '-') {
				break;
			}
			start += 2; // CRLF after the boundary
			int next = indexOf(b, delim, start);
			if (next < 0) {
				break;
			}
			int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(b, headEnd + 4, next - 2);
			String name = attr(head, "name");
			String file = attr(head, "filename");
			if (file != null) {
				r.files.put(name, data);
				r.fileNames.put(name, file);
			} else if (name != null) {
				r.params.put(name, new String(data, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	/**
	 * Finds only a quoted value that follows a space or a semicolon; multipart/form-data also
	 * allows an unquoted token value, which gives null here, so a part whose name is unquoted is
	 * dropped.
	 */
	private static String attr(String head, String key) {
		int i = head.indexOf(" " + key + "=\"");
		if (i < 0) {
			i = head.indexOf(";" + key + "=\"");
		}
		if (i < 0) {
			return null;
		}
		int s = i + key.length() + 3;
		return head.substring(s, head.indexOf('"', s));
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer: for (int i = from; i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
