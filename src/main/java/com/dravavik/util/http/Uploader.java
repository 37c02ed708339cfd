package com.dravavik.util.http;

import com.dravavik.util.auxil.ID;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * a bean that will take files and shunt them where you want.
 * <p/>
 * to use: register a bunch of map pairs in <em>dests</em> using setDest, then
 * move individual files thusly:
 * <p/>
 * &lt;jsp:useBean id="upload" scope="session" class="com.dravavik.util.http.Uploader" /&gt;
 * <br/>
 * &lt;% upload.setDest("file2", "/tmp/file2");
 * <br/>
 * upload.uploadFile("file2", new File("afile")); %&gt; ...
 *
 */
public class Uploader implements Serializable {
	private static final int FILE_BUF_SIZE = 102400;
	static final String DEF_DEST_DIR = "/tmp";

	// map from upload id to destination path.
	Hashtable dests = new Hashtable();

	/**
	 * set the destination for the named upload.
	 */
	public void setDest(String id, String dest) {
		if (id == null) {
			throw new IllegalArgumentException("identifier cannot be null in Uploader.setDest");
		}
		if (dest == null) {
			throw new IllegalArgumentException("destination cannot be null in Uploader.setDest");
		}
		dests.put(id, dest);
	}

	File getDest(String id) throws IOException {
		String dst = (String) dests.get(id);
		if (dst == null) {
			return getUniqueFile();
		} else {
			return new File(dst);
		}
	}

	File getUniqueFile() throws IOException {
		ID id = new ID(ID.Type.SYSTEM);
		File file = new File(DEF_DEST_DIR + File.separator + id.toString());
		if (file.exists()) {
			throw new IOException("'unique' file " + file.toString() + " already exists!");
		}
		return file;
	}

	/**
	 * get the names of the files uploadable.
	 */
	public Enumeration getFilenames() {
		return dests.keys();
	}

	/**
	 * upload a particular file: moves it to the destination given by
	 * {@link #setDest setDest}, or to a unique file in /tmp if none was set.
	 */
	public void uploadFile(String id, File f) throws UploadException, IOException {
		UploadedFile uf = new UploadedFile(f, null, f.toString());
		psuedoUpload(id, uf);
	}

	/**
	 * protected method to determine destination file from source file. Can be
	 * over-ridden to provide transformation services, etc.
	 */
	protected void psuedoUpload(String id, UploadedFile src) throws UploadException, IOException {
		File dest = getDest(id);
		try {
			moveFile(src.getFile(), dest);
		} catch (IOException e) {
			throw new UploadException("can't move file: " + e.toString());
		}
	}

	// moveFile - move src file to dest.
	private void moveFile(File src, File dest) throws IOException {
		if (src == null) {
			throw new IOException("cannot move file from 'null' source");
		}
		if (!src.exists() || !src.canRead()) {
			throw new IOException("cannot read source '" + src.toString() + "'");
		}
		// try an easy move...
		if (src.renameTo(dest)) {
			return;
		}
		File destdir = dest.getParentFile();
		if (!destdir.exists() && !destdir.mkdirs()) {
			throw new IOException("cannot read or create destination directory '" + destdir.toString() + "'");
		}
		if (!destdir.canWrite()) {
			throw new IOException("cannot write to destination directory '" + destdir.toString() + "'");
		}
		byte[] buffer = new byte[FILE_BUF_SIZE];
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(src));
		BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(dest));
		boolean done = false;
		while (!done) {
			int readsize = in.read(buffer, 0, FILE_BUF_SIZE);
			if (readsize == -1) {
				done = true;
				continue;
			}
			out.write(buffer, 0, readsize);
		}
		in.close();
		out.close();
		src.delete();
	}
}
