/*
 * Part of the stub backend (see Backend): serves the pictures uploaded to it, on any host's path; the
 * size suffix the app adds to a picture's path ("!appPhoto4img" and the like) and any prefix before
 * "/Uploads/" (the "/Public/music" of voice files) are dropped.
 */
package stub.backend;

public class FilesApi implements Backend.Api {

	@Override
	public void register(final Backend b) {
		b.on("*", r -> {
			String path = r.path.split("!")[0];
			byte[] data = b.store.file(path.contains("/Uploads/") ? path.substring(path.indexOf("/Uploads/")) : path);
			return data == null ? Backend.Reply.notFound() : Backend.Reply.bytes(data, "image/jpeg");
		});
	}
}
